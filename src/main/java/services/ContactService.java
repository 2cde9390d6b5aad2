/*
 * Reads and writes a student's contact data at divocV2Url. fetchContact turns both ApiClient error
 * kinds into the single no-argument onError, so callers never see the server message, and it
 * parses the body as one ContactInfo. updatePhone posts a form and leaves the answer to the
 * ValidatedCallback.
 */
package services;

import androidx.fragment.app.Fragment;

import api.ApiClient;
import app.json.JsonMapper;
import java.io.IOException;
import models.ContactInfo;
import okhttp3.FormBody;

/**
 * Datos de contacto del alumno (teléfono y correos).
 */
public class ContactService {

    public interface Callback {
        void onContactLoaded(ContactInfo info);
        void onError();
    }

    public static void fetchContact(Fragment fragment, String rut, Callback callback) {
        String url = ApiClient.divocV2Url + "get_contacto/" + rut + "/";
        // Adapter that lets the two-method Callback be used where ApiClient expects an
        // ErrorCallback.
        ApiClient.ErrorCallback errorCallback = new ApiClient.ErrorCallback() {
            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onServerError(String msj) {
                callback.onError();
            }
        };
        ApiClient.getInstance().fetchIfAttached(fragment, url, errorCallback, body -> onContactResult(callback, body));
    }

    private static void onContactResult(Callback callback, String body) throws IOException {
        // There is no empty or validity check: whatever object the mapper returns goes straight to
        // onContactLoaded.
        callback.onContactLoaded(new JsonMapper().fromJson(body, ContactInfo.class));
    }

    /**
     * Guarda el teléfono (prefijo y número juntos, p. ej. "+56912345678") y, si no es null, el
     * correo opcional.
     */
    public static void updatePhone(String rut, String phone, String email, ApiClient.ValidatedCallback callback) {
        String url = ApiClient.divocV2Url + "update_contacto/";
        // Unlike LoanRepository.renewLoan, rut and phone are added as given, so they must not be
        // null for FormBody.
        FormBody.Builder form = new FormBody.Builder()
                .add("rut", rut)
                .add("celular", phone);
        // A null email leaves the field out of the form entirely, which is not the same as sending
        // an empty string.
        if (email != null) {
            form.add("email_opcional", email);
        }
        // Sent as a POST, while the library renewal uses a PUT.
        ApiClient.getInstance().postWithCallback(url, form.build(), callback);
    }
}
