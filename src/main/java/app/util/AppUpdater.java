/*
 * Opens the app's store page so the user can install a newer version.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Abre la ficha de la aplicación en la tienda para actualizarla.
 */
public class AppUpdater {

    public static void update(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme needs an installed app that handles it; the id is the running
            // app's own package name, so the page shown is always this app's.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Without a store app the page opens in the browser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
