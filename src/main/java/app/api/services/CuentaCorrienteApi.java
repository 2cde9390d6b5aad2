/*
 * Reads a student's current-account data from the finance service: the debts for one account type
 * code, and the list of account types for a career and plan. Each read builds its path from the
 * given values and passes the response body to a parser that maps a JSON array to model objects.
 * Only a non-empty list is delivered, and an empty array becomes onServerError with a fixed
 * network-error message.
 */
package app.api.services;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.model.AccountEntry;
import app.model.AccountType;

/*all metodos relacionados a la cuenta corriente*/

public class CuentaCorrienteApi {

    public static void getDeudas(Fragment fragment,
                                 String rut,
                                 String cccCodigo, String crrCodigo,
                                 String pcaCodigo,
                                 final DeudasCallback callback) {
        // The segments go rut, crrCodigo, pcaCodigo, cccCodigo, not in the parameter order. For
        // example, cccCodigo "C", crrCodigo "R" and pcaCodigo "P" give ".../rut/R/P/C".
        String url = ApiClient.financeUrl + "get_cuenta_corriente_deudas/" + rut + "/" + crrCodigo + "/" + pcaCodigo + "/" + cccCodigo;

        // Both reads also use the callback as the error callback, through ApiClient.ErrorCallback.
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseDeudas(callback, json));
    }

    public static void getTiposCuenta(Fragment fragment,
                                      String rut,
                                      String crrCodigo, String pcaCodigo,
                                      final TiposCallback callback) {
        // The same rut, crrCodigo and pcaCodigo segments as getDeudas, without the account type
        // code.
        String url = ApiClient.financeUrl + "get_cuenta_corriente_tipos/" + rut + "/" + crrCodigo + "/" + pcaCodigo;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseTipos(callback, json));
    }

    private static void parseDeudas(
            DeudasCallback callback, String body) throws IOException {

        // A body of "[]" gives a zero-length array, which the size check below turns into
        // onServerError rather than onDeudasLoaded.
        AccountEntry[] deudasArray = new JsonMapper()
                .fromJson(body, AccountEntry[].class);
        List<AccountEntry> list = Arrays.asList(deudasArray);

        if (list.size() > 0)
        {
            callback.onDeudasLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    private static void parseTipos(
            TiposCallback callback, String body) throws IOException {

        AccountType[] tiposArray = new JsonMapper()
                .fromJson(body, AccountType[].class);
        List<AccountType> list = Arrays.asList(tiposArray);

        // As in parseDeudas, an empty type list is reported through onServerError and never
        // through onTiposLoaded.
        if (list.size() > 0)
        {
            callback.onTiposLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    /**
     * Each callback adds its own loaded method to ApiClient.ErrorCallback, so one object receives
     * both outcomes.
     */
    public interface DeudasCallback extends ApiClient.ErrorCallback {
        void onDeudasLoaded(List<AccountEntry> deudas);
    }

    public interface TiposCallback extends ApiClient.ErrorCallback {
        void onTiposLoaded(List<AccountType> tipos);
    }
}
