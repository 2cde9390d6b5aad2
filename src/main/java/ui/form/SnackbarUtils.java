/*
 * Shows short snackbars from any thread by posting to the main looper; a null view or message
 * shows nothing.
 */
package ui.form;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {
    /**
     * Called only through the posted runnable, so it runs on the main thread.
     */
    private static void showSnackbarNow(View view, String msj) {
        Snackbar.make(view, msj, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View view, String msj) {
        if (msj != null && view != null)
            new Handler(Looper.getMainLooper())
                    .post(() -> showSnackbarNow(view, msj));
    }

}
