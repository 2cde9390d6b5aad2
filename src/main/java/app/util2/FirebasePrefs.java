/*
 * Keeps a push-messaging token and a flag saying whether it has been delivered, in the private
 * "firebase_pref" store; saving or resetting the token clears the flag, markSent sets it, and "-"
 * stands for no token.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class FirebasePrefs {

    private static final String PREF_NAME = "firebase_pref";
    private static final String TOKEN_KEY = "firebase_token_tag";
    private static final String SENT_KEY = "firebase_sended_tag";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Storing a token always resets the sent flag to false, so a changed token stays unreported
     * until markSent runs again.
     */
    public static void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(TOKEN_KEY, token);
        editor.putBoolean(SENT_KEY, false);
        editor.apply();
    }
    public static boolean isSent(Context context) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getBoolean(SENT_KEY, false);
    }
    public static void markSent(Context context){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(SENT_KEY, true);
        editor.apply();
    }

    public static String getToken(Context context) {
        return getPrefs(context).getString(TOKEN_KEY, "-");
    }
    public static void resetToken(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(TOKEN_KEY, "-");
        editor.putBoolean(SENT_KEY, false);
        editor.apply();
    }
    public static boolean hasToken(Context context) {
        // A missing key and a stored "-" both read as "-", so hasToken is false for either;
        // resetToken writes exactly that value.
        return !getPrefs(context).getString(TOKEN_KEY, "-").equals("-");
    }
}
