/*
 * Lists the logged-in student's financing records, using the rut read from the login session in
 * onCreate. loadData shows the loading dialog and calls FinanciamientoApi. The callback wraps the
 * records in a TypeStatusYearAdapter, then posts a main-thread task that dismisses the dialog and
 * switches the ViewFlipper to the list (0), a server-error view (1) or a no-connection view (2).
 * Loading begins from onReload, and the no-connection button shows child 3 before retrying.
 */
package app.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renlenia.yosoyubb.R;

import app.api.services.FinanciamientoApi;
import app.fragments.MainActivityFragment;
import app.util.MessageHelper;
import app.model.FeeRecord;
import app.util2.LoginSession;
import ui.finance.TypeStatusYearAdapter;

import java.util.List;

public class StudentFinancingFragment extends MainActivityFragment {
    private ListView listView;
    private ViewFlipper viewFlipper;
    private TypeStatusYearAdapter adapter;
    private String rut;

    /**
     * Child 3 replaces the no-connection view at once, so the user sees the retry take effect
     * before the answer comes.
     */
    private void onNoInternetClick(View view) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showEmpty);
        loadData();
    }

    private void loadData() {
        getLoadingDialog().show();
        // The callback closes over the fragment's listView, viewFlipper and loading dialog, which
        // must all exist when the answer arrives.
        FinanciamientoApi.getFinanciamiento(this, rut, new FinanciamientoApi.FinanciamientoCallback() {
            private void showError() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(1);
            }

            private void showNoInternet() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(2);
            }

            private void showList() {
                getLoadingDialog().dismiss();
                listView.setAdapter(adapter);
                viewFlipper.setDisplayedChild(0);
            }

            // The adapter is built here but attached only in the posted task, so each load
            // replaces the previous list contents.
            @Override
            public void onFinanciamientoLoaded(List<FeeRecord> list) {
                adapter = new TypeStatusYearAdapter(requireContext(), list);
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showList);
            }

            // Connection failures show child 2 and server errors show child 1, and in both cases
            // the dialog is dismissed first.
            @Override
            public void onError() {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showNoInternet);
            }

            @Override
            public void onServerError(String error) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showError);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageHelper.setTitle(getContext(), R.string.finanzas_vista_financiamiento_estudiantil_titulo);
    }

    /**
     * Each reload sends the same request again with the rut read at creation.
     */
    @Override
    public void onReload() {
        super.onReload();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rut is read once per instance, and a missing entry leaves it null for every later
        // request.
        rut = (String)(new LoginSession(requireContext()).getUserData()).get("rut");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flipper's starting child is left to the layout until the first result or a retry
        // sets one.
        View root = inflater.inflate(R.layout.finanzas_fragment_financiamiento, container, false);

        listView = root.findViewById(R.id.lv_financiamiento);

        viewFlipper = root.findViewById(R.id.view_flipper);

        root.findViewById(R.id.no_internet_bt).setOnClickListener(this::onNoInternetClick);

        ((TextView)root.findViewById(R.id.tv_empty_text)).setText(getString(R.string.finanzas_vista_financiamiento_estudiantil_empty_list));

        return root;
    }

    private void showEmpty() {
        viewFlipper.setDisplayedChild(3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
