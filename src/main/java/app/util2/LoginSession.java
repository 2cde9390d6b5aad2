/*
 * Wraps the "MiUBB_Usuario" preference file, which UserPrefs also reads and writes, so clearing it
 * here wipes the academic data and module flags saved there too. Two separate login flags live in
 * it: IsUserLoggedIn, set by saveLogin and read by isUserLoggedIn and isLoggedOut, and
 * IsUserLoginNow, toggled by setLoggedIn and setLoggedOut and read by isLoggedInNow.
 * isConfigMissing reads the career and configuration keys that UserPrefs.saveAcademicData writes.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class LoginSession {
    // Gets sharedPreferences of local storage
    final SharedPreferences prefs;
    // Editor object to edit the local storage
    final SharedPreferences.Editor editor;
    // Context
    final Context context;
    // mode private for sharedPreference
    final int flags = Context.MODE_PRIVATE;
    /**
     * Used as the open mode by the three methods that take a Context argument; nothing in this
     * class assigns it, so it holds the int default 0, which equals MODE_PRIVATE.
     */
    static int mode;

    // This is the constructor
    public LoginSession(Context cntx){
        this.context = cntx;
        this.prefs = cntx.getSharedPreferences("MiUBB_Usuario", flags);
        // One editor is created here and shared by saveLogin and clearAll, each of which commits
        // its own changes.
        this.editor = prefs.edit();
    }

    public static void clearSession(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MiUBB_Usuario", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }


    /* Save user log in basic data*/
    public void saveLogin( String rut, String nombre ) {
        editor.putBoolean("IsUserLoggedIn", true);
        editor.putString("rut", rut);
        editor.putString("nombres", nombre);
        // commit writes to disk synchronously on the calling thread, so the login flag is stored
        // before this method returns.
        editor.commit();
    }

    // Get user log in data key value
    public HashMap<String, Object> getUserData() {
        // Keys never written come back as null; saveLogin supplies only rut and nombres, and eight
        // of the others are written by UserPrefs.saveAcademicData, so the map can be partly
        // filled.
        HashMap<String, Object> values = new HashMap<>();

        values.put("rut", prefs.getString("rut", null));
        values.put("nombres", prefs.getString("nombres", null));
        values.put("crr_codigo", prefs.getString("crr_codigo", null));
        values.put("pca_codigo", prefs.getString("pca_codigo", null));
        values.put("alc_ano_ingreso", prefs.getString("alc_ano_ingreso", null));
        values.put("alc_periodo_ingreso", prefs.getString("alc_periodo_ingreso", null));
        values.put("crr_nombre", prefs.getString("crr_nombre", null));
        values.put("cmp_codigo", prefs.getString("cmp_codigo", null));
        values.put("crr_string", prefs.getString("crr_string", null));
        values.put("ano_configuracion", prefs.getString("ano_configuracion", null));
        values.put("periodo_configuracion", prefs.getString("periodo_configuracion", null));
        values.put("ano_string", prefs.getString("ano_string", null));

        return values;
    }

    // Activity checkers
    public boolean isUserLoggedIn(){
        return prefs.getBoolean("IsUserLoggedIn", false);
    }
    public boolean isConfigMissing() {
        HashMap<String, Object> values = this.getUserData();
        String periodo = (String) values.get("periodo_configuracion");
        String careerCode = (String) values.get("crr_codigo");
        String yearConfig = (String) values.get("ano_configuracion");
        // The literal text "null" also counts as missing, because UserPrefs stores String.valueOf
        // of each field and that gives "null" for a null object; for example,
        // periodo_configuracion stored as "null" makes this return true even though the key
        // exists.
        return careerCode == null || yearConfig == null || periodo == null ||
                careerCode.isEmpty() || careerCode.equals("null") ||
                yearConfig.isEmpty() || yearConfig.equals("null") ||
                periodo.isEmpty() || periodo.equals("null");
    }
    public boolean isLoggedOut(){
        return !this.isUserLoggedIn();
    }
    public boolean isLoggedInNow(Context context){

        // Reads IsUserLoginNow, a different key from IsUserLoggedIn, so this method and
        // isUserLoggedIn can disagree.
        SharedPreferences preferences = context.getSharedPreferences("MiUBB_Usuario", mode);
        return preferences.getBoolean("IsUserLoginNow", false);
    }

    // Unset SharedPreferences
    public void clearAll(){
        // Removes every key in the shared file, including those UserPrefs saved, not only the
        // login data.
        editor.clear();
        editor.commit();
    }

    // Set status check
    public void setLoggedIn(Context context){
        SharedPreferences preferences = context.getSharedPreferences("MiUBB_Usuario", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsUserLoginNow", true);
        editor.apply();
    }

    public void setLoggedOut(Context context){
        SharedPreferences preferences = context.getSharedPreferences("MiUBB_Usuario", mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsUserLoginNow", false);
        editor.apply();
    }


}
