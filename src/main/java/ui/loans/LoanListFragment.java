package ui.loans;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renlenia.yosoyubb.R;

import java.util.List;

import api.ApiClient;

import app.adapters.LoanAdapter;

import base.BaseFragment;

import app.dialogs.MessageDialog;

import model.Loan;

import repository.LoanRepository;

import app.util2.LoginSession;

/**
 * Muestra los préstamos vigentes.
 */
public class LoanListFragment extends BaseFragment {

    // El rut del usuario que accedio a la aplicación:
    private String rut;

    // Listview para mostrar la lista de préstamos:
    private ListView lv;
    /**
     * Children used here: 0 shows the list, 1 the server-error view and 3 the empty view.
     */
    private ViewFlipper viewFlipper;

    // Lista con los préstamos actuales:
    private List<Loan> loans;

    // Muestra el diálogo para confirmar la renovación del préstamo:
    private void showRenewDialog(final int position) {
        // The runnable passed with the message renews the loan at this list position.
        new MessageDialog(requireContext())
                .confirm(getString(R.string.biblioteca_slide_vigentes_dialog_renovar_comment), null, () -> renewLoanAt(position))
                .title(getString(R.string.biblioteca_slide_vigentes_dialog_renovar_title))
                .buttonText(getString(R.string.biblioteca_slide_vigentes_dialog_renovar_btn))
                .cancelable(true)
                .show();
    }

    // Carga la lista con los préstamos actuales:
    private void loadLoans() {
        // Runs on every load, including each onResume, so the empty view shows until a result
        // arrives.
        getActivity().runOnUiThread(this::showEmptyView);
        LoanRepository.fetchLoans(this, rut, new LoanRepository.LoansCallback() {
            @Override
            public void onLoaded(List<Loan> items) {
                // renewLoanAt indexes this field, so it must stay the same list that backs the
                // adapter built below.
                loans = items;
                getActivity().runOnUiThread(this::showLoans);
            }

            @Override
            public void onServerError(String error) {
                getActivity().runOnUiThread(this::showFailure);
            }

            @Override
            public void onError() {
                showError();
            }

            private void showLoans() {
                viewFlipper.setDisplayedChild(0);
                lv.setAdapter(new LoanAdapter(requireContext(), loans));
            }

            private void showFailure() {
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    private void renewLoan(int loanId) {
        // Every outcome below dismisses this loading dialog before opening its own dialog.
        new Handler(Looper.getMainLooper()).post(this::showLoading);
        LoanRepository.renewLoan(rut, loanId, new ApiClient.ValidatedCallback() {
            @Override
            public void onAccepted() {
                // On success, the info dialog's callback reloads the list.
                getActivity().runOnUiThread(this::showSuccessDialog);
            }

            @Override
            public void onError() {
                // Retrying calls renewLoan with the same id, which shows the loading dialog again.
                new Handler(Looper.getMainLooper()).post(() -> showRetryDialog(loanId));
            }

            @Override
            public void onServerError(String msg) {
                getActivity().runOnUiThread(() -> showErrorDialog(msg));
            }

            private void showSuccessDialog() {
                getLoadingDialog().dismiss();
                new MessageDialog(requireContext())
                        .info(getString(R.string.biblioteca_slide_vigentes_msj_renovar_ok),
                                this::reloadLoans).show();
            }

            private void showErrorDialog(String msg) {
                getLoadingDialog().dismiss();
                new MessageDialog(requireContext())
                        .info(msg, null).show();
            }

            private void showRetryDialog(int loanId) {
                getLoadingDialog().dismiss();
                new MessageDialog(requireContext())
                        .choice(getString(R.string.biblioteca_slide_vigentes_msj_error_error),
                                null, () -> renewAgain(loanId));
            }

            private void reloadLoans() {
                loadLoans();
            }

            private void renewAgain(int loanId) {
                renewLoan(loanId);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Se cargan los datos de la lista con los préstamos vigentes y se crea el adaptador para
        // mostrarlos
        loadLoans();
    }

    /**
     * Each return to this fragment fetches the list again, on top of the fetch in onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadLoans();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // rut comes from the stored session. The cast throws if the stored value is not a String.
        super.onCreate(savedInstanceState);
        // Se carga la sesión para obtener el rut y utilizarlo en la consulta de préstamos:
        this.rut = (String) new LoginSession(requireContext()).getUserData().get("rut");
        // The page loads in onViewCreated and onResume, not through the base's pending refresh.
        setLoading(false);
    }

    /** The library screen's retry button (BasePagerAdapter.refresh) loads the page again. */
    @Override
    public void refresh() {
        loadLoans();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Se carga el diseño XML en el objeto de vista:
        View v = inflater.inflate(R.layout.biblioteca_pager_prestamos, container, false);

        // Se obtienen las referencias a objetos del diseño:
        lv = v.findViewById(R.id.lv_prestamos);
        viewFlipper = v.findViewById(R.id.view_flipper);
        // Starts on the empty view until a load result switches the child.
        viewFlipper.setDisplayedChild(3);
        ((TextView) v.findViewById(R.id.tv_empty_text)).setText(getString(R.string.biblioteca_slide_vigentes_empty_list));

        // Configura los eventos de interacción:
        lv.setOnItemClickListener((parent, view, position, id) -> onLoanClicked(parent, view, position, id));

        return v;
    }

    private void renewLoanAt(final int position) {
        // position is only valid while the adapter shows this same loans list.
        renewLoan(loans.get(position).getId());
    }

    private void onLoanClicked(AdapterView<?> parent, View view, int position, long id) {
        // Clicking any loan asks to confirm renewal, and confirming renews the loan at that
        // position.
        getActivity().runOnUiThread(() -> showRenewDialog(position));
    }

    private void showEmptyView() {
        viewFlipper.setDisplayedChild(3);
    }

    private void showLoading() {
        getLoadingDialog().show();
    }
}
