/*
 * Holds one JWT string in the private "jwt_pref" store and returns "" when none has been saved.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class JwtPrefs {

    private static final String PREF_NAME = "jwt_pref";
    private static final String JWT_KEY = "jwt_token_tag";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public static String getJwtToken(Context context) {
        return getPrefs(context).getString(JWT_KEY, "");
    }

    public static void saveJwtToken(Context context, String token) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(JWT_KEY, token);
        editor.apply();
    }

    public static void clearJwt(Context context) {
        // Clears the whole store; it holds only the JWT key, so this removes just the token.
        getPrefs(context).edit().clear().apply();
    }



}
