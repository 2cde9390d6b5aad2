/*
 * Static readers of device and install details: brand, maker and model from Build, the ANDROID_ID
 * setting, and the installed versionCode from the package manager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Datos del teléfono y de la versión instalada que se envían al servidor.
 */
public class DeviceInfo {

    /** Marca del teléfono (se envía como "equipo" junto al token de notificaciones). */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** Fabricante y modelo, p. ej. "samsung SM-A515F" (se envía al iniciar sesión). */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Identificador del teléfono (ANDROID_ID), o "" si el sistema no lo da. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes "", so callers always get a string.
        return id == null ? "" : id;
    }

    /** versionCode de la aplicación instalada (0 si no se puede leer). */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package with no extra flags; versionCode is the deprecated
            // int form, hence the suppressed warning.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
