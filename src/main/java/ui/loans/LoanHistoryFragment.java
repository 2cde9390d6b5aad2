package ui.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renlenia.yosoyubb.R;

import java.util.List;

import app.adapters.LoanHistoryAdapter;

import base.BaseFragment;

import model.HistoricalLoan;

import repository.LoanRepository;

import app.util2.LoginSession;

/**
 * Same loading flow as LoanListFragment, but read-only: no click handling, and the list is not
 * stored.
 */
public class LoanHistoryFragment extends BaseFragment {

    // El rut del usuario que accedió a la aplicación:
    private String rut;

    // Listview para mostrar la lista de préstamos:
    private ListView lv;

    private ViewFlipper viewFlipper;

    // Carga la lista con los historicos de préstamos:
    private void loadHistory() {
        // Runs on every load, including each onResume, so the empty view shows until results
        // arrive.
        getActivity().runOnUiThread(this::showEmptyView);
        LoanRepository.fetchHistory(this, rut, new LoanRepository.HistoryCallback() {
            @Override
            public void onLoaded(List<HistoricalLoan> loans) {
                // The list goes straight to the adapter, since nothing indexes it later.
                getActivity().runOnUiThread(() -> showHistory(loans));
            }

            @Override
            public void onServerError(String error) {
                getActivity().runOnUiThread(this::showFailure);
            }

            @Override
            public void onError() {
                showError();
            }

            private void showHistory(List<HistoricalLoan> loans) {
                viewFlipper.setDisplayedChild(0);
                lv.setAdapter(new LoanHistoryAdapter(requireContext(), loans));
            }

            private void showFailure() {
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Se cargan los datos de la lista con los historicos y se crea el adaptador para mostrarlos
        loadHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment fetches the history again, on top of the fetch in
        // onViewCreated.
        loadHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Se carga la sesión para obtener el rut y utilizarlo en la consulta de préstamos:
        this.rut = (String) new LoginSession(requireContext()).getUserData().get("rut");
        // The page loads in onViewCreated and onResume, not through the base's pending refresh.
        setLoading(false);
    }

    /** The library screen's retry button (BasePagerAdapter.refresh) loads the page again. */
    @Override
    public void refresh() {
        loadHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Se carga el diseño XML en el objeto de vista:
        View v = inflater.inflate(R.layout.biblioteca_pager_prestamos, container, false);

        // Se obtienen las referencias a objetos del diseño:
        lv = v.findViewById(R.id.lv_prestamos);
        viewFlipper = v.findViewById(R.id.view_flipper);
        // Shares the layout with LoanListFragment: child 3 is the empty view, 0 the list and 1 the
        // server-error view.
        viewFlipper.setDisplayedChild(3);
        ((TextView) v.findViewById(R.id.tv_empty_text)).setText(getString(R.string.biblioteca_slide_historicos_empty_list));

        return v;
    }

    private void showEmptyView() {
        viewFlipper.setDisplayedChild(3);
    }
}
