package filter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.renlenia.yosoyubb.R;

import java.util.Objects;

/**
 * Dialog fragment para filtrado de eventos de la agenda.
 * Muestra opciones de filtrado: Finanzas, Salud, Horario y Biblioteca.
 * Permite seleccionar un filtro y aplicarlo, cerrando el dialog automáticamente.
 */
public class FilterDialogFragment extends DialogFragment {

    // ========== Interfaz de comunicación ==========
    public interface FilterListener {
        /**
         * Each method is called once from its button's click handler on this dialog.
         */
        void onFinanzas();

        void onSalud();

        void onHorario();

        void onBiblioteca();
    }

    // ========== Campos de instancia ==========
    private final FilterListener listener;    // Listener para notificar filtros seleccionados
    private RadioButton finanzasButton;        // Botón radio para filtro Finanzas
    private RadioButton horarioButton;         // Botón radio para filtro Horario
    private RadioButton saludButton;           // Botón radio para filtro Salud
    private RadioButton bibliotecaButton;      // Botón radio para filtro Biblioteca
    /**
     * Holds 5 to 8 after a click. Any other value, including the default 0, matches no button.
     */
    private int selectedIndex;                 // Índice del filtro actualmente seleccionado

    /**
     * Constructor que inicializa el fragmento con un listener de filtros.
     * @param listener El listener que recibirá notificaciones de los filtros seleccionados.
     */
    public FilterDialogFragment(FilterListener listener) {
        // The listener is final and every click handler calls it, so a null listener makes any
        // filter click throw.
        this.listener = listener;
    }

    /**
     * Obtiene el botón radio correspondiente a un índice de filtro.
     * @param index Índice del filtro (5=Horario, 6=Salud, 7=Finanzas, 8=Biblioteca).
     * @return El RadioButton correspondiente o null si el índice no es válido.
     */
    private RadioButton getButtonForIndex(int index) {
        // The numbers 5 to 8 are shared with the "selected" argument and with each click handler.
        // Changing a mapping here means changing the matching assignment in its handler.
        switch (index) {
            case 5:
                return horarioButton;
            case 6:
                return saludButton;
            case 7:
                return finanzasButton;
            case 8:
                return bibliotecaButton;
            default:
                return null;
        }
    }

    /**
     * Ajusta el ancho de la ventana del dialog a 6/7 del ancho de la pantalla.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Multiplying before dividing keeps precision in integer math: for a 1080 px wide screen,
        // 6 * 1080 / 7 = 925, while 1080 / 7 * 6 would give 924.
        int desiredWidth = 6 * getResources().getDisplayMetrics().widthPixels / 7;
        // The nested requireNonNull calls throw a NullPointerException if getDialog() or its window is
        // null, instead of silently skipping the resize.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Configura el fondo transparente del dialog.
     * @param savedInstanceState Estado guardado del fragment.
     * @return El dialog configurado.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout draws a background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Lee el filtro seleccionado desde los argumentos del fragment.
     * @param savedInstanceState Estado guardado del fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when "selected" is absent, so no button starts checked.
            selectedIndex = args.getInt("selected");
        }
    }

    /**
     * Se llama cuando se crea la vista del dialog, configura los botones radio.
     * Marca como seleccionado el botón correspondiente al índice guardado.
     * @param inflater LayoutInflater para inflar el layout.
     * @param container ViewGroup padre donde se insertará la vista.
     * @param savedInstanceState Estado guardado del fragment.
     * @return La vista del dialog lista para mostrar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set on the window, so this runs
        // first, before the view is returned.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.agenda_dialog_filtros, container, false);

        // These fields must be assigned before getButtonForIndex is used below, since it reads
        // them.
        finanzasButton = root.findViewById(R.id.btn_finanzas);
        horarioButton = root.findViewById(R.id.btn_horario);
        saludButton = root.findViewById(R.id.btn_salud);
        bibliotecaButton = root.findViewById(R.id.btn_biblioteca);

        // Marca el botón que corresponde al filtro seleccionado actualmente
        if (getButtonForIndex(selectedIndex) != null)
            Objects.requireNonNull(getButtonForIndex(selectedIndex)).setChecked(true);

        finanzasButton.setOnClickListener(v -> onFinanzasClick(v));
        saludButton.setOnClickListener(v -> onSaludClick(v));
        horarioButton.setOnClickListener(v -> onHorarioClick(v));
        bibliotecaButton.setOnClickListener(v -> onBibliotecaClick(v));

        root.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(v));
        return root;
    }

    /**
     * Cierra el dialog sin aplicar cambios.
     * @param view La vista que disparó el evento.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Aplica el filtro de Horario y cierra el dialog.
     * @param view La vista que disparó el evento.
     */
    private void onHorarioClick(View view) {
        // Clears the previous selection before recording the new index, so only one of the four
        // buttons stays checked.
        RadioButton current = getButtonForIndex(selectedIndex);
        if (current != null) current.setChecked(false);
        selectedIndex = 5;
        // The listener is notified before dismiss() is called, in the same click.
        listener.onHorario();
        dismiss();
    }

    /**
     * Aplica el filtro de Salud y cierra el dialog.
     * @param view La vista que disparó el evento.
     */
    private void onSaludClick(View view) {
        RadioButton current = getButtonForIndex(selectedIndex);
        if (current != null) current.setChecked(false);
        selectedIndex = 6;
        listener.onSalud();
        dismiss();
    }

    /**
     * Aplica el filtro de Finanzas y cierra el dialog.
     * @param view La vista que disparó el evento.
     */
    private void onFinanzasClick(View view) {
        RadioButton current = getButtonForIndex(selectedIndex);
        if (current != null) current.setChecked(false);
        selectedIndex = 7;
        listener.onFinanzas();
        dismiss();
    }

    /**
     * Aplica el filtro de Biblioteca y cierra el dialog.
     * @param view La vista que disparó el evento.
     */
    private void onBibliotecaClick(View view) {
        RadioButton current = getButtonForIndex(selectedIndex);
        if (current != null) current.setChecked(false);
        selectedIndex = 8;
        listener.onBiblioteca();
        dismiss();
    }
}
