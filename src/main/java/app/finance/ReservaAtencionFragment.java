/*
 * Lets a signed-in user book an appointment by picking a specialist, then a date, then an hour
 * from three linked dropdowns, and sending the booking after a confirmation dialog. Specialists
 * come from AsistentesApi. Each specialist carries its own date list, so dates fill without a
 * request, while hours are fetched for each specialist and date pair. Every dropdown holds a
 * placeholder at position 0, and choosing it clears the dropdowns below. A ViewFlipper switches
 * between the form and the failure views, and the state field records which request the retry
 * button repeats.
 */
package app.finance;

import android.content.Context;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ViewFlipper;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyDropdown;

import api.ApiClient;
import app.fragments.MainActivityFragment;
import app.util.SpanishFormatter;
import app.util2.LoginSession;
import app.api.services.AsistentesApi;
import app.util.MessageHelper;
import models.Especialista;
import models.Fecha;
import models.Hora;
import dialogs.ConfirmationDialog;
import app.dialogs.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ReservaAtencionFragment extends MainActivityFragment {

    /**
     * Both are read once from the login session in onCreate: crrCodigo is sent with the
     * specialists request, and rut goes with the booking in reservar.
     */
    private String crrCodigo;
    private String rut;

    /**
     * Each adapter puts a placeholder label at position 0, so the item at position p maps to list
     * index p - 1, and position 0 means nothing is chosen.
     */
    private FormularyDropdown especialistaDropdown;
    private FormularyDropdown fechaDropdown;
    private FormularyDropdown horaDropdown;

    private ViewFlipper viewFlipper;
    // 1: retry loads the specialists, 2: retry loads the hours
    private int state;

    /**
     * Holds the hours for the current specialist and date. Each successful loadHoras replaces it,
     * picking a placeholder above the hour dropdown sets it to null, and onReservarClick indexes
     * into it.
     */
    private List<Hora> horas;
    /**
     * The listeners, onRetryClick and onReservarClick all index this list by dropdown position, so
     * it must stay the list the specialist adapter was built from.
     */
    private List<Especialista> especialistas;

    /**
     * emptyListMessage also serves as the placeholder label at position 0 of every dropdown; the
     * other three are shown when their list comes back empty or the server errors.
     */
    private String emptyListMessage;
    private String emptyEspecialistaMessage;
    private String emptyFechaMessage;
    private String emptyHoraMessage;

    @Override
    public void onResume() {
        super.onResume();
        MessageHelper.setTitle(getActivity(), R.string.finanzas_vista_reserva_atencion_titulo);
    }

    @Override
    public void onReload() {
        super.onReload();

        // In this class only onReload and the retry button start the specialist request, so the
        // form stays empty until a reload happens.
        loadEspecialistas();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginSession loginSession = new LoginSession(requireContext());
        HashMap<String,Object> userData = loginSession.getUserData();

        // Cast straight from the map; a missing key gives null, which is then passed along to the
        // requests.
        crrCodigo = (String) userData.get("crr_codigo");
        rut = (String) userData.get("rut");

        emptyListMessage = getString(R.string.finanzas_vista_reserva_atencion_form_empty_list);
        emptyEspecialistaMessage = getString(R.string.finanzas_vista_reserva_atencion_form_especialista_empty_list);
        emptyFechaMessage = getString(R.string.finanzas_vista_reserva_atencion_form_fecha_empty_list);
        emptyHoraMessage = getString(R.string.finanzas_vista_reserva_atencion_form_hora_empty_list);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.finanzas_fragment_reserva_atencion_social, container, false);

        especialistaDropdown = view.findViewById(R.id.dd_especialista);
        fechaDropdown = view.findViewById(R.id.dd_fecha);
        horaDropdown = view.findViewById(R.id.dd_hora);

        view.findViewById(R.id.btn_reservar).setOnClickListener(this::onReservarClick);

        especialistaDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A real specialist fills the dates from its own list with no request. The
                // placeholder clears both lower dropdowns and forgets the loaded hours. Example:
                // position 2 selects especialistas.get(1).
                if (position != 0) {
                    Especialista e = especialistas.get(position - 1);
                    loadFechas(e.getFechas());
                } else {
                    horas = null;
                    fechaDropdown.setTextEmpty(emptyListMessage);
                    horaDropdown.setTextEmpty(emptyListMessage);

                    fechaDropdown.clearData();
                    horaDropdown.clearData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing
            }
        });

        fechaDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    // Reads the specialist from the current selection, not from a stored value, so
                    // both dropdowns must still match the current especialistas list.
                    Especialista especialista = especialistas.get(especialistaDropdown.getSelectedItemPosition() - 1);
                    // The date is stored as dd/MM/yyyy, and convertDate turns it into yyyy-MM-dd
                    // before it goes into the hours request.
                    String fecha = especialista.getFechas().get(position - 1).getFecha();
                    fecha = convertDate(fecha);
                    loadHoras(String.valueOf(especialista.getId()), fecha);
                } else {
                    // Going back to the placeholder resets only the hour dropdown below it.
                    horas = null;
                    horaDropdown.setTextEmpty(emptyListMessage);
                    horaDropdown.clearData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing
            }
        });

        // Child 0 is the form, child 1 is shown while a retry starts, and child 2 is shown after a
        // request ends in onError.
        viewFlipper = view.findViewById(R.id.view_flipper);
        view.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClick);

        return view;
    }

    private void onReservarClick(View view) {
        // A dropdown still on its placeholder at position 0 blocks the booking.
        if (especialistaDropdown.getSelectedItemPosition() == 0 || fechaDropdown.getSelectedItemPosition() == 0 || horaDropdown.getSelectedItemPosition() == 0) {
            showMessage(getString(R.string.msj_faltan_campos));
        } else {
            // If horas is null or an index no longer fits its list, the exception lands in the
            // catch below and the same missing-fields message appears instead of the dialog.
            try {
                Especialista especialista = especialistas.get(especialistaDropdown.getSelectedItemPosition() - 1);
                Fecha fecha = especialista.getFechas().get(fechaDropdown.getSelectedItemPosition() - 1);
                Hora hora = horas.get(horaDropdown.getSelectedItemPosition() - 1);

                String especialistaName = especialista.getNombre();
                // The formatted date is only for display in the dialog; the raw date is kept apart
                // so reservar can receive it as yyyy-MM-dd.
                String fechaFormatted = SpanishFormatter.parseDate(fecha.getFecha());
                String horaFormatted = hora.getHora();

                String fechaRaw = fecha.getFecha();
                int fechaId = fecha.getId();
                String horaId = hora.getId();
                int especialistaId = especialista.getId();

                // data and hints are paired by index: name, date, hour.
                String[] data = {especialistaName, fechaFormatted, horaFormatted};
                String[] hints = {
                        getString(R.string.finanzas_vista_reserva_atencion_asistente_points),
                        getString(R.string.finanzas_vista_reserva_atencion_fecha_points),
                        getString(R.string.finanzas_vista_reserva_atencion_hora_points)
                };

                requireActivity().runOnUiThread(() -> {
                    new ConfirmationDialog(requireContext(), hints, data)
                            .setMessage(getString(R.string.finanzas_vista_reserva_atencion_reserva_hora_msj), null, () -> {
                                reservar(String.valueOf(especialistaId), convertDate(fechaRaw), fechaId, horaId);
                            })
                            .setPointsMessage(getString(R.string.finanzas_vista_reserva_atencion_reserva_hora_points_msj))
                            .setConfirmButton(getString(R.string.finanzas_vista_reserva_atencion_btn_reservar))
                            .show();
                });

            } catch (Exception e) {
                showMessage(getString(R.string.msj_faltan_campos));
            }
        }

    }

    private void loadEspecialistas() {
        // Every callback path below dismisses this dialog through its posted helper method.
        getLoadingDialog().show();

        AsistentesApi.getAsistentes(this, crrCodigo, new AsistentesApi.AsistentesCallback() {
            @Override
            public void onAsistentesLoaded(List<Especialista> loaded) {
                especialistas = loaded;

                // One extra slot holds the placeholder: three specialists give a four-label array
                // with the names at indexes 1 to 3.
                String labels[] = new String[especialistas.size() + 1];

                labels[0] = emptyListMessage;

                for (int i = 0; i < especialistas.size(); i++) {
                    labels[i + 1] = SpanishFormatter.capitalizeWords(especialistas.get(i).getNombre());
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter(requireActivity(), R.layout.spinner_item, labels);

                // Adapter and view changes are posted to the main looper so they run on the UI
                // thread whatever thread the callback arrives on.
                new Handler(Looper.getMainLooper())
                        .post(() -> setEspecialistasAdapter(arrayAdapter));
            }

            @Override
            public void onServerError(String errorMessage) {
                // A server error is treated as no specialists: every dropdown gets an empty-list
                // text, the form stays visible and all data is cleared.
                especialistaDropdown.setTextEmpty(emptyEspecialistaMessage);
                fechaDropdown.setTextEmpty(emptyListMessage);
                horaDropdown.setTextEmpty(emptyListMessage);

                new Handler(Looper.getMainLooper()).post(
                        this::showEmptyEspecialistas
                );
            }

            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(
                        this::showRetryEspecialistas
                );
            }

            private void showEmptyEspecialistas() {
                viewFlipper.setDisplayedChild(0);
                showMessage(getString(R.string.finanzas_vista_reserva_atencion_empty_list_especialista));
                getLoadingDialog().dismiss();
                especialistaDropdown.clearData();
                fechaDropdown.clearData();
                horaDropdown.clearData();
            }

            private void showRetryEspecialistas() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(2);
                // Makes the retry button reload the specialists.
                state = 1;
            }

            private void setEspecialistasAdapter(ArrayAdapter adapter) {
                viewFlipper.setDisplayedChild(0);
                especialistaDropdown.setAdapter(adapter);
                getLoadingDialog().dismiss();
            }
        });
    }

    private void loadHoras(String id, String date) {
        getLoadingDialog().show();

        AsistentesApi.getHorasAsistentes(this, id, date, new AsistentesApi.HorasAsistentesCallback() {
            @Override
            public void onHorasLoaded(List<Hora> loaded) {
                horas = loaded;

                // Same layout as the specialist labels: placeholder first, then each hour at index
                // i + 1.
                String labels[] = new String[horas.size() + 1];

                labels[0] = emptyListMessage;

                for (int i = 0; i < horas.size(); i++) {
                    labels[i + 1] = SpanishFormatter.capitalizeWords(horas.get(i).getHora());
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter(requireActivity(), R.layout.spinner_item, labels);

                new Handler(Looper.getMainLooper())
                        .post(() -> setHorasAdapter(arrayAdapter));
            }

            @Override
            public void onServerError(String errorMessage) {
                // Only the hour dropdown is reset; the specialist and date choices stay.
                horaDropdown.setTextEmpty(emptyHoraMessage);

                new Handler(Looper.getMainLooper()).post(
                        this::showEmptyHoras
                );
            }

            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(
                        this::showRetryHoras
                );
            }

            private void showEmptyHoras() {
                viewFlipper.setDisplayedChild(0);
                showMessage(getString(R.string.finanzas_vista_reserva_atencion_empty_list_hora));
                getLoadingDialog().dismiss();
                horaDropdown.clearData();
            }

            private void showRetryHoras() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(2);
                // A retry then reloads hours from whatever specialist and date are selected at
                // that moment.
                state = 2;
            }

            private void setHorasAdapter(ArrayAdapter adapter) {
                viewFlipper.setDisplayedChild(0);
                horaDropdown.setAdapter(adapter);
                getLoadingDialog().dismiss();
            }
        });
    }

    private void loadFechas(List<Fecha> fechas) {
        // An empty date list shows its own message and clears both lower dropdowns; otherwise the
        // labels are built here with no request.
        if (fechas.size() == 0) {
            fechaDropdown.setTextEmpty(emptyFechaMessage);
            horaDropdown.setTextEmpty(emptyListMessage);

            new Handler(Looper.getMainLooper()).post(
                    ReservaAtencionFragment.this::showEmptyFechas
            );
        } else {
            String labels[] = new String[fechas.size() + 1];
            labels[0] = emptyListMessage;

            for (int i = 0; i < fechas.size(); i++) {
                // Labels use the display format, while the date listener converts the raw date
                // from the Fecha object, not the label.
                labels[i + 1] = SpanishFormatter.parseDate(fechas.get(i).getFecha());
            }

            ArrayAdapter arrayAdapter = new ArrayAdapter(requireActivity(), R.layout.spinner_item, labels);

            new Handler(Looper.getMainLooper())
                    .post(() -> setFechaAdapter(arrayAdapter));
        }
    }

    private void showEmptyFechas() {
        showMessage(getString(R.string.finanzas_vista_reserva_atencion_empty_list_fecha));
        horaDropdown.clearData();
        fechaDropdown.clearData();
    }

    private void setFechaAdapter(ArrayAdapter adapter) {
        fechaDropdown.setAdapter(adapter);
        getLoadingDialog().dismiss();
    }

    private void onRetryClick(View view) {
        // The loading child is shown first, then the request picked by state; while state is still
        // 0 nothing is requested.
        new Handler(Looper.getMainLooper()).post(
                this::showLoading
        );

        if (state == 1) {
            loadEspecialistas();
        } else if (state == 2) {
            // Rebuilds the hours request from the current selections, so both the specialist and
            // the date must still be on a non-placeholder position.
            Especialista especialista = especialistas.get(especialistaDropdown.getSelectedItemPosition() - 1);

            String fecha = especialista.getFechas().get(fechaDropdown.getSelectedItemPosition() - 1).getFecha();
            fecha = convertDate(fecha);
            loadHoras(String.valueOf(especialista.getId()), fecha);
        }
    }

    private void showLoading() {
        viewFlipper.setDisplayedChild(1);
    }

    /**
     * Reorders a day/month/year date with slashes into year-month-day with dashes. On a parse
     * failure it returns null, and callers pass that null on to the request.
     */
    private String convertDate(String date) {
        SimpleDateFormat oldFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "ES"));
        try {
            Date dateFormated = oldFormat.parse(date);
            date = newFormat.format(Objects.requireNonNull(dateFormated));
            return date;
        } catch (ParseException | java.text.ParseException e) {
            // Do nothing
        }

        return null;
    }

    private void reservar(String id, String date, int fechaId, String horaId) {
        getLoadingDialog().show();

        // The date's id is sent as a string along with the converted date, so the request carries
        // both.
        AsistentesApi.createReserva(rut, id, String.valueOf(fechaId), horaId, date, new ApiClient.ValidatedCallback() {
            @Override
            public void onAccepted() {
                getLoadingDialog().dismiss();
                showMessage(getString(R.string.finanzas_vista_reserva_atencion_msj_reserva));
                // A successful booking closes this screen by popping the back stack.
                requireActivity().getSupportFragmentManager().popBackStack();

            }

            @Override
            public void onError() {
                // A network failure offers a choice: leave the screen, or send the same booking
                // again with the captured values.
                new Handler(Looper.getMainLooper())
                        .post(() -> showReservaError(id, date, fechaId, horaId));
            }

            @Override
            public void onServerError(String errorMessage) {
                // A server rejection shows the server's own message and keeps the form open.
                getLoadingDialog().dismiss();
                showMessage(errorMessage);
            }

            private void showReservaError(String id, String date, int fechaId, String horaId) {
                getLoadingDialog().dismiss();
                new MessageDialog(requireContext()).choice(getString(R.string.finanzas_vista_reserva_atencion_msj_error_reserva),
                        this::navigateBack,
                        () -> retryReservar(id, date, fechaId, horaId));
            }

            private void navigateBack() {
                requireActivity().getSupportFragmentManager().popBackStack();
            }

            private void retryReservar(String id, String date, int fechaId, String horaId) {
                // Each retry calls reservar anew, which shows the loading dialog again and
                // registers a fresh callback.
                reservar(id, date, fechaId, horaId);
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
