/*
 * Shows a student's current-account statement in two steps: account types are fetched first and
 * fill a dropdown, and picking one fetches that account's entries into a list. The identity values
 * read from the login session in onCreate are sent with both requests. Each request shows the
 * loading dialog. Its callback then posts a main-thread task that dismisses the dialog and
 * switches the ViewFlipper: child 0 for content, 1 for a server error, 2 for no connection, and 3,
 * which onCreateView shows first, while nothing has loaded. The callbacks use the views found in
 * onCreateView, so the view must exist before any request answers.
 */
package app.finance;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyDropdown;

import app.api.services.CuentaCorrienteApi;
import app.fragments.MainActivityFragment;
import app.util.MessageHelper;
import app.model.AccountEntry;
import app.model.AccountType;
import app.util2.LoginSession;
import ui.finance.AccountStatementAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountFragment extends MainActivityFragment {
    private FormularyDropdown debtDropdown;
    private ListView listView;
    private ViewFlipper viewFlipper;
    private AccountStatementAdapter adapter;
    private String rut;
    private String careerCode;
    private String programCode;
    /**
     * Account types from the last successful type request. It stays null until then, which is how
     * the retry button tells that the first step has not succeeded. Dropdown positions index into
     * this list because its names are added in the same order.
     */
    private List<AccountType> debts;

    /**
     * Turns a dropdown position into the account code the entries request needs. For example,
     * position 1 sends the second type's getCode() as a string. The position must be within debts,
     * which holds while the dropdown data comes from that same list.
     */
    private void onDebtSelected(int position) {
        loadAccountDetails(String.valueOf(this.debts.get(position).getCode()));
    }

    /**
     * Resets the flipper to child 3 before retrying. If no types have loaded, the type request is
     * repeated. Otherwise the entries request runs again for the type still selected in the
     * dropdown.
     */
    private void onNoInternetClick(View view) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showEmpty);

        if(this.debts == null) {
            loadDebts();
        } else {
            this.onDebtSelected(this.debtDropdown.getSelectedItemPosition());
        }
    }

    /**
     * Fetches the entries for one account code, together with the session's rut, career code and
     * program code. The adapter is built in the callback, but the list is attached only inside the
     * task posted to the main looper, so views are changed on the main thread.
     */
    private void loadAccountDetails(String cccCodigo) {
        getLoadingDialog().show();

        CuentaCorrienteApi.getDeudas(
                this,
                rut,
                cccCodigo,
                careerCode,
                programCode,
                new CuentaCorrienteApi.DeudasCallback() {
                    private void showError() {
                        getLoadingDialog().dismiss();
                        viewFlipper.setDisplayedChild(1);
                    }

                    private void showNoInternet() {
                        getLoadingDialog().dismiss();
                        viewFlipper.setDisplayedChild(2);
                    }

                    private void showList(){
                        getLoadingDialog().dismiss();
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        viewFlipper.setDisplayedChild(0);
                    }

                    // A fresh adapter replaces the previous one on each load, so switching
                    // accounts drops the old entries.
                    @Override
                    public void onDeudasLoaded(List<AccountEntry> list) {
                        adapter = new AccountStatementAdapter(requireContext(), list);
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showList);
                    }

                    // onError is treated as a connection failure and shows child 2, while
                    // onServerError shows child 1. The error text is never displayed.
                    @Override
                    public void onError() {
                            new android.os.Handler(Looper.getMainLooper()).post(this::showNoInternet);
                    }

                    @Override
                    public void onServerError(String error) {
                        new android.os.Handler(Looper.getMainLooper()).post(this::showError);
                    }
                });
    }

    private void loadDebts() {
        getLoadingDialog().show();
        CuentaCorrienteApi.getTiposCuenta(
                this,
                rut,
                careerCode,
                programCode,
                new CuentaCorrienteApi.TiposCallback() {
                    private void showError() {
                        getLoadingDialog().dismiss();
                        viewFlipper.setDisplayedChild(1);
                    }

                    private void showNoInternet() {
                            getLoadingDialog().dismiss();
                            viewFlipper.setDisplayedChild(2);
                    }

                    private void showDebtList() {
                        getLoadingDialog().dismiss();
                        debtDropdown.setVisibility(View.VISIBLE);
                        viewFlipper.setDisplayedChild(0);
                    }

                    // Names are copied in list order, so dropdown position i matches debts.get(i).
                    // Both debts and the dropdown data are set before the posted task makes the
                    // dropdown visible.
                    @Override
                    public void onTiposLoaded(List<AccountType> list) {
                        ArrayList<String> names = new ArrayList<>();
                        for (AccountType debt : list) {
                            names.add(debt.getName());
                        }
                        debts = list;
                        debtDropdown.setData(names);
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showDebtList);
                    }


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

        MessageHelper.setTitle(getContext(), R.string.finanzas_vista_cuenta_corriente_title);
    }

    /**
     * A reload always starts again from the type request, so it refills the dropdown instead of
     * reloading only the selected account.
     */
    @Override
    public void onReload() {
        super.onReload();

        loadDebts();
    }

    /**
     * Reads the identity values once per fragment instance. The casts assume the session map holds
     * these values as strings, and a missing key leaves the field null, which is then sent with
     * each request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, Object> userData = new LoginSession(requireContext()).getUserData();
        rut = (String)userData.get("rut");
        careerCode = (String)userData.get("crr_codigo");
        programCode = (String)userData.get("pca_codigo");
    }

    /**
     * The dropdown stays hidden and the list invisible until their data arrives, and the flipper
     * starts on child 3. No request starts here: the first type request comes from onReload or the
     * retry button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.finanzas_fragment_cuenta_corriente, container, false);

        listView = root.findViewById(R.id.lv_cuenta_corriente);

        debtDropdown = root.findViewById(R.id.dd_deuda);

        debtDropdown.setVisibility(View.GONE);

        listView.setVisibility(View.INVISIBLE);


        // Each selection event starts a new entries request for that position, while a cleared
        // selection does nothing.
        debtDropdown.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                onDebtSelected(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        viewFlipper = root.findViewById(R.id.view_flipper);
        viewFlipper.setDisplayedChild(3);

        root.findViewById(R.id.no_internet_bt).setOnClickListener(this::onNoInternetClick);

        ((TextView)root.findViewById(R.id.tv_empty_text)).setText(getString(R.string.finanzas_vista_cuenta_corriente_empty_list));

        return root;
    }

    /**
     * Child 3 is the state shown before any request has answered, and it is reused while a retry
     * is pending.
     */
    private void showEmpty() {
        viewFlipper.setDisplayedChild(3);
    }
}
