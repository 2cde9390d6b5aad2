/*
 * Lists the internal scholarships of the logged-in student, who is identified by the rut read from
 * the login session in onCreate. loadData shows the loading dialog and asks BecasApi for the
 * records. The callback builds the adapter, then posts a main-thread task that dismisses the
 * dialog and switches the ViewFlipper to the list (0), a server-error view (1) or a no-connection
 * view (2). Loading starts from onReload, and the no-connection button shows child 3 and retries.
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

import app.api.services.BecasApi;
import app.fragments.MainActivityFragment;
import app.util.MessageHelper;
import app.model.ChargeRecord;
import app.util2.LoginSession;
import ui.finance.TypeYearStatusAdapter;

import java.util.List;

public class InternalScholarshipsFragment extends MainActivityFragment{

    private ListView listView;
    private ViewFlipper viewFlipper;
    private TypeYearStatusAdapter adapter;
    private String rut;

    /**
     * Child 3 is shown while the retry is pending, so the no-connection view does not stay up
     * during the new request.
     */
    private void onNoInternetClick(View view) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showEmpty);

        loadData();
    }

    private void loadData() {
        getLoadingDialog().show();

        // The fragment itself is passed to the API along with the rut. The anonymous callback uses
        // the fragment's dialog and views, so the view must already exist when any result arrives.
        BecasApi.getBecasInternas(this, rut, new BecasApi.BecasCallback() {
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

            // The adapter is created in the callback but attached only in the posted task, and
            // each reload replaces the previous adapter.
            @Override
            public void onBecasLoaded(List<ChargeRecord> records) {
                adapter = new TypeYearStatusAdapter(requireContext(), records);

                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showList);
            }

            // A connection failure and a server error lead to different children. The server
            // message is ignored.
            @Override
            public void onError() {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showNoInternet);
            }

            @Override
            public void onServerError(String msg) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showError);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        MessageHelper.setTitle(getContext(), R.string.finanzas_vista_becas_internas_title);
    }

    @Override
    public void onReload() {
        super.onReload();

        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The rut is read once per instance. A missing entry leaves it null, and it is still sent
        // with every request.
        rut = (String)(new LoginSession(requireContext()).getUserData()).get("rut");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No flipper child is selected here, so the layout's starting child shows until the first
        // result arrives.
        View root = inflater.inflate(R.layout.finanzas_fragment_consulta_becas_internas, container, false);

        listView = root.findViewById(R.id.lv_becas_internas);

        viewFlipper = root.findViewById(R.id.view_flipper);

        root.findViewById(R.id.no_internet_bt).setOnClickListener(this::onNoInternetClick);

        ((TextView)root.findViewById(R.id.tv_empty_text)).setText(getString(R.string.finanzas_vista_becas_internas_empty_list));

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
