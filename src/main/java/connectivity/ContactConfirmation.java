/*
 * Reads and writes one boolean flag in the user preferences file.
 */
package connectivity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Recuerda si el alumno ya confirmó su teléfono de contacto. Mientras no lo haga, el diálogo de
 * contacto pide confirmarlo y no se puede cerrar. Se guarda con la sesión ("MiUBB_Usuario"), así
 * que se borra al cerrar sesión.
 */
public class ContactConfirmation {

    private static final String PREF_USER = "MiUBB_Usuario";
    private static final String KEY_CONTACT_CONFIRMED = "contacto_confirmado";

    public static boolean isConfirmed(Context context) {
        // A missing key reads as false, so a fresh install or a cleared session counts as
        // unconfirmed.
        return getPrefs(context).getBoolean(KEY_CONTACT_CONFIRMED, false);
    }

    public static void setConfirmed(Context context) {
        // apply updates memory at once and writes to disk later, so isConfirmed returns true right
        // away; nothing here sets the flag back to false.
        getPrefs(context).edit().putBoolean(KEY_CONTACT_CONFIRMED, true).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
    }
}
