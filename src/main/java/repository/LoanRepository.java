/*
 * Library calls for one student: two GETs that turn a JSON array into a list, and a form PUT for
 * renewal. The two fetch methods build a URL from libraryUrl and the rut, pass it to
 * ApiClient.fetchIfAttached with the fragment, and parse the body in a lambda with the shared
 * parse helper. renewLoan uses putWithCallback and takes no fragment.
 */
package repository;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import model.HistoricalLoan;
import model.Loan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

/*metodos de la biblioteca: prestamos vigentes, historicos y renovacion*/

public class LoanRepository {

    /**
     * Current loans of the student. An empty array calls nothing: the page keeps the empty view it
     * shows while loading.
     */
    public static void fetchLoans(Fragment fragment, String rut, final LoansCallback callback) {
        // The rut goes into the path as given, without encoding.
        String url = ApiClient.libraryUrl + "get_prestamos_vigentes/" + rut;
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, json -> {
            Loan[] loans = parse(json, Loan[].class);
            // The fixed-size Arrays.asList view is copied into an ArrayList, so the callback gets
            // a list it can grow or shrink.
            if (loans.length > 0) callback.onLoaded(new ArrayList<>(Arrays.asList(loans)));
        });
    }

    /**
     * Returned loans of the student, same rules as fetchLoans.
     */
    public static void fetchHistory(Fragment fragment, String rut, final HistoryCallback callback) {
        String url = ApiClient.libraryUrl + "get_prestamos_historicos/" + rut;
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, json -> {
            HistoricalLoan[] loans = parse(json, HistoricalLoan[].class);
            if (loans.length > 0) callback.onLoaded(new ArrayList<>(Arrays.asList(loans)));
        });
    }

    /**
     * Asks to extend the loan. Sent as a form PUT, like the attendance updates.
     * @param callback Recibe la respuesta de la Api
     */
    public static void renewLoan(String rut, int loanId, ApiClient.ValidatedCallback callback) {
        String url = ApiClient.libraryUrl + "renovar_prestamo/";
        // A null rut is sent as an empty field instead of being passed to FormBody, which does not
        // accept null values.
        FormBody parameters = new FormBody.Builder()
                .add("rut", rut != null ? rut : "")
                .add("id", String.valueOf(loanId))
                .build();

        ApiClient.getInstance().putWithCallback(url, parameters, callback);
    }

    /**
     * Builds a new JsonMapper on each call; a parse failure leaves the calling lambda as an
     * IOException.
     */
    private static <T> T[] parse(String body, Class<T[]> type) throws IOException {
        return new JsonMapper().fromJson(body, type);
    }

    /**
     * Errors arrive through the inherited ErrorCallback methods; onLoaded is called only for a
     * non-empty list.
     */
    public interface LoansCallback extends ApiClient.ErrorCallback {
        void onLoaded(List<Loan> loans);
    }

    public interface HistoryCallback extends ApiClient.ErrorCallback {
        void onLoaded(List<HistoricalLoan> loans);
    }
}
