/*
 * Reads and writes the logged-in user's data in the "MiUBB_Usuario" preference file, the same file
 * LoginSession clears, and keeps the first-run configuration dialog flag in a separate
 * "First_Time_Pref" file. saveUserData stores the module access flags and the parameters
 * indicator, and saveAcademicData stores career and period fields. The getters return these as
 * strings or build SessionCodes, CareerInfo and UserData objects from them. Every value except the
 * location and dialog flags is stored as a String, with String.valueOf applied to each field. All
 * writes use apply, so the in-memory values change at once and reach disk later.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import data.CareerInfo;
import app.session.SessionCodes;
import data.UserData;
import model.ModuleAccess;
import models.AcademicPeriod;
import models.CareerRecord;

public class UserPrefs {
    private static final String PREF_USER = "MiUBB_Usuario";
    /**
     * Kept in its own file, so LoginSession.clearSession, which clears only "MiUBB_Usuario",
     * leaves the dialog flag in place.
     */
    private static final String PREF_FIRST_TIME = "First_Time_Pref";
    /**
     * Stored in the user file, so clearing the session resets this flag to its false default.
     */
    private static final String KEY_USO_LOCATION = "uso_de_localizacion";
    private static final String KEY_IND_PARAMETROS = "ind_parametros";
    private static final String KEY_DIALOG_CONFIG_FT = "Dialog_Config_FT";

    /**
     * These key strings must match the literals LoginSession uses for the same file, such as
     * "rut", "nombres" and "crr_codigo"; renaming a key on only one side splits the data.
     */
    private static final String KEY_RUT = "rut";
    private static final String KEY_NAMES = "nombres";
    private static final String KEY_ALC_ANO_INGRESO = "alc_ano_ingreso";
    private static final String KEY_ALC_PERIODO_INGRESO = "alc_periodo_ingreso";

    private static final String KEY_CRR_CODIGO = "crr_codigo";
    private static final String KEY_PCA_CODIGO = "pca_codigo";
    private static final String KEY_CRR_NOMBRE = "crr_nombre";
    private static final String KEY_CMP_CODIGO = "cmp_codigo";
    private static final String KEY_CRR_SITUACION = "crr_situacion";

    private static final String KEY_ANO_CONFIG = "ano_configuracion";
    private static final String KEY_PERIODO_CONFIG = "periodo_configuracion";

    /**
     * Each module key holds String.valueOf of the matching ModuleAccess getter, and the getters
     * below return "0" while the key is absent.
     */
    private static final String KEY_UBB_APP = "ubb_app";
    private static final String KEY_UBB_NOTAS = "ubb_notas";
    private static final String KEY_UBB_HORARIO = "ubb_horario";
    private static final String KEY_UBB_SALUD = "ubb_salud";
    private static final String KEY_UBB_FINANZAS = "ubb_finanzas";
    private static final String KEY_UBB_BIBLIOTECA = "ubb_biblioteca";
    private static final String KEY_UBB_CONVENIOS = "ubb_convenios";
    private static final String KEY_UBB_CALENDARIO = "ubb_calendario";
    private static final String KEY_UBB_AGENDA = "ubb_agenda";
    private static final String KEY_UBB_ASISTENCIA_ESTUDIANTES = "ubb_asistencia_estudiante";
    private static final String KEY_UBB_DIVOC = "ubb_divoc";
    private static final String KEY_UBB_CONFIGURACION = "ubb_configuracion";

    private static final String KEY_LIM_CONCEPCION = "lim_concepcion";
    private static final String KEY_LIM_CASTILLA = "lim_castilla";
    private static final String KEY_LIM_FMAY = "lim_fmay";
    private static final String KEY_LIM_LA = "lim_la";

    private static final String KEY_CMP_CONCE = "cmp_conce";
    private static final String KEY_CMP_CHILLAN = "cmp_chillan";
    private static final String KEY_CMP_LA = "cmp_la";

    private static final String KEY_SMP_CONCEPCION = "smp_concepcion";
    private static final String KEY_SMP_CASTILLA = "smp_castilla";
    private static final String KEY_SMP_FMAY = "smp_fmay";
    private static final String KEY_SMP_LA = "smp_la";

    private static final String KEY_CAT_VIGILANCIA = "cat_vigilancia";
    private static final String KEY_CAT_MANTENCION = "cat_mantencion";
    private static final String KEY_CAT_PREVENCION = "cat_prevencion";

    /**
     * All flags go through one editor and one apply, so they are committed together as a single
     * batch.
     */
    public static void saveUserData(Context context, ModuleAccess module, String indParams){
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString(KEY_IND_PARAMETROS, indParams);
        // If a getter returns a null object, String.valueOf stores "null", and the module getters
        // return that text as it is instead of "0".
        editor.putString(KEY_UBB_NOTAS, String.valueOf(module.getUbbNotas()));
        editor.putString(KEY_UBB_HORARIO, String.valueOf(module.getUbbHorario()));
        editor.putString(KEY_UBB_SALUD, String.valueOf(module.getUbbSalud()));
        editor.putString(KEY_UBB_FINANZAS, String.valueOf(module.getUbbFinanzas()));
        editor.putString(KEY_UBB_BIBLIOTECA, String.valueOf(module.getUbbBiblioteca()));
        editor.putString(KEY_UBB_CONVENIOS, String.valueOf(module.getUbbConvenios()));
        editor.putString(KEY_UBB_AGENDA, String.valueOf(module.getUbbAgenda()));
        editor.putString(KEY_UBB_CALENDARIO, String.valueOf(module.getUbbCalendario()));
        editor.putString(KEY_UBB_ASISTENCIA_ESTUDIANTES, String.valueOf(module.getUbbAsistenciaEstudiantes()));
        editor.putString(KEY_UBB_DIVOC, String.valueOf(module.getUbbDivoc()));
        editor.putString(KEY_UBB_CONFIGURACION, String.valueOf(module.getUbbConfiguracion()));
        editor.putString(KEY_LIM_CONCEPCION, String.valueOf(module.getLimConcepcion()));
        editor.putString(KEY_LIM_CASTILLA, String.valueOf(module.getLimCastilla()));
        editor.putString(KEY_LIM_FMAY, String.valueOf(module.getLimFmay()));
        editor.putString(KEY_LIM_LA, String.valueOf(module.getLimLa()));
        editor.putString(KEY_CMP_CONCE, String.valueOf(module.getCmpConce()));
        editor.putString(KEY_CMP_CHILLAN, String.valueOf(module.getCmpChillan()));
        editor.putString(KEY_CMP_LA, String.valueOf(module.getCmpLa()));
        editor.putString(KEY_SMP_CONCEPCION, String.valueOf(module.getSmpConcepcion()));
        editor.putString(KEY_SMP_CASTILLA, String.valueOf(module.getSmpCastilla()));
        editor.putString(KEY_SMP_FMAY, String.valueOf(module.getSmpFmay()));
        editor.putString(KEY_SMP_LA, String.valueOf(module.getSmpLa()));
        editor.putString(KEY_CAT_VIGILANCIA, String.valueOf(module.getCatVigilancia()));
        editor.putString(KEY_CAT_MANTENCION, String.valueOf(module.getCatMantencion()));
        editor.putString(KEY_CAT_PREVENCION, String.valueOf(module.getCatPrevencion()));
        editor.putString(KEY_UBB_APP, String.valueOf(module.getApp()));
        editor.apply();
    }
    /**
     * The career name is stored without String.valueOf; passing null to putString removes the key,
     * and getCareerInfo then falls back to "".
     */
    public static void saveAcademicData(Context context, CareerRecord career, AcademicPeriod period){
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString(KEY_CRR_CODIGO, String.valueOf(career.getCrrCodigo()));
        editor.putString(KEY_PCA_CODIGO, String.valueOf(career.getPcaCodigo()));
        editor.putString(KEY_ALC_ANO_INGRESO, String.valueOf(career.getAlcAnoIngreso()));
        editor.putString(KEY_ALC_PERIODO_INGRESO, String.valueOf(career.getAlcPeriodo()));
        editor.putString(KEY_CRR_NOMBRE, career.getCrrNombre());
        editor.putString(KEY_CMP_CODIGO, String.valueOf(career.getCmpCodigo()));
        editor.putString(KEY_CRR_SITUACION, String.valueOf(career.getSituacion()));
        // isConfigMissing in LoginSession checks this year and period; a null object stored
        // through String.valueOf becomes "null", which that check counts as missing.
        editor.putString(KEY_ANO_CONFIG, String.valueOf(period.getAno()));
        editor.putString(KEY_PERIODO_CONFIG, String.valueOf(period.getPeriodo()));
        editor.apply();

    }
    public static SessionCodes getSessionCodes(Context context) {
        SharedPreferences prefs = getUserPrefs(context);
        // Missing keys become "", so SessionCodes never receives null from this method.
        return new SessionCodes(
                prefs.getString(KEY_CRR_CODIGO, ""),
                prefs.getString(KEY_PCA_CODIGO, ""),
                prefs.getString(KEY_ALC_ANO_INGRESO, ""),
                prefs.getString(KEY_ALC_PERIODO_INGRESO, ""),
                prefs.getString(KEY_ANO_CONFIG, ""),
                prefs.getString(KEY_PERIODO_CONFIG, "")
        );
    }
    public static CareerInfo getCareerInfo(Context context) {
        SharedPreferences prefs = getUserPrefs(context);
        // Returns null only when crr_codigo is missing or empty; a stored "null" passes this test
        // and still builds a CareerInfo.
        if(prefs.getString(KEY_CRR_CODIGO, "").isEmpty()){
            return null;
        }
        return new CareerInfo(
                prefs.getString(KEY_CRR_NOMBRE, ""),
                prefs.getString(KEY_ALC_ANO_INGRESO, ""),
                prefs.getString(KEY_ANO_CONFIG, "-"),
                prefs.getString(KEY_PERIODO_CONFIG, "-"),
                prefs.getString(KEY_CRR_SITUACION, "")
        );
    }
    public static String getNames(Context context) {
        return getUserPrefs(context)
                .getString(KEY_NAMES, "");
    }
    public static String getIndParams(Context context){
        // The "0" default matches the module getters, and the value comes back as a string rather
        // than a number.
        return getUserPrefs(context)
                .getString(KEY_IND_PARAMETROS, "0");
    }
    public static String getRut(Context context){
        return getUserPrefs(context)
                .getString(KEY_RUT, "");
    }
    public static boolean isLocationAllowed(Context context){
        // setLocationAllowed writes only true, so this turns false again only when the user file
        // is cleared.
        return getUserPrefs(context).getBoolean(KEY_USO_LOCATION, false);
    }
    public static UserData getUserInfo(Context context){
        SharedPreferences prefs = getUserPrefs(context);
        return new UserData(
                prefs.getString(KEY_RUT, ""),
                prefs.getString(KEY_NAMES, ""),
                prefs.getString(KEY_ALC_ANO_INGRESO, ""),
                prefs.getString(KEY_ALC_PERIODO_INGRESO, "")
        );
    }
    public static boolean shouldShowConfigDialog(Context context) {
        // Defaults to true, so the dialog is due on first run until setConfigDialog stores false.
        return getFirstTimePrefs(context).getBoolean(KEY_DIALOG_CONFIG_FT, true);
    }
    public static void setConfigDialog(Context context, boolean value){
        SharedPreferences.Editor editor = getFirstTimePrefs(context).edit();
        editor.putBoolean(KEY_DIALOG_CONFIG_FT, value);
        editor.apply();

    }
    public static void setLocationAllowed(Context context) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean(KEY_USO_LOCATION, true);
        editor.apply();
    }
    private static SharedPreferences getFirstTimePrefs(Context context) {
        return context.getSharedPreferences(PREF_FIRST_TIME, Context.MODE_PRIVATE);
    }
    /**
     * Each module getter returns the stored text, normally String.valueOf of a ModuleAccess value,
     * or "0" before saveUserData has run.
     */
    public static String getConvenios(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_CONVENIOS, "0");
    }
    public static String getAgenda(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_AGENDA, "0");
    }
    public static String getUbbApp(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_APP, "0");
    }
    public static String getAsistenciaEstudiante(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_ASISTENCIA_ESTUDIANTES, "0");
    }
    public static String getBiblioteca(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_BIBLIOTECA, "0");
    }
    public static String getCalendario(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_CALENDARIO, "0");
    }
    public static String getConfiguracion(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_CONFIGURACION, "0");
    }
    public static String getFinanzas(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_FINANZAS, "0");
    }
    public static String getHorario(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_HORARIO, "0");
    }
    public static String getNotas(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_NOTAS, "0");
    }
    public static String getSalud(Context context){
        return getUserPrefs(context)
                .getString(KEY_UBB_SALUD, "0");
    }
    /**
     * Uses the same file name as LoginSession, so both classes read and write one shared store.
     */
    private static SharedPreferences getUserPrefs(Context context) {
        return context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
    }
}
