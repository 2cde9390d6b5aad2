package ui.form;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {
    private static void showSnackbarNow(View l, String msj) {
        Snackbar.make(l, msj, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View l, String msj) {
        // A null view or message is ignored. Posting to the main looper lets callers use any
        // thread.
        if (msj != null && l != null)
            new Handler(Looper.getMainLooper())
                    .post(() -> showSnackbarNow(l, msj));
    }

}
