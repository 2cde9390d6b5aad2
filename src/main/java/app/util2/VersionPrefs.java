/*
 * Persists an integer tag and a supported flag in the private "version_pref" store; each is saved
 * and read back independently.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionPrefs {
    private static final String PREF_NAME = "version_pref";
    private static final String CURRENT_TAG = "current_tag";
    private static final String IS_SUPPORT = "supported_tag";
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    public static void saveCurrentTag(Context context, int currentTag) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(CURRENT_TAG, currentTag);
        editor.apply();
    }
    public static void saveSupported(Context context, boolean isSupported) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(IS_SUPPORT, isSupported);
        editor.apply();
    }
    public static int getCurrentTag(Context context) {
        // Returns 0 until saveCurrentTag has stored a value.
        return getPrefs(context).getInt(CURRENT_TAG, 0);
    }

    public static boolean isSupported(Context context) {
        // Defaults to true, so before any saveSupported call the app counts as supported.
        return getPrefs(context).getBoolean(IS_SUPPORT, true);
    }
}
