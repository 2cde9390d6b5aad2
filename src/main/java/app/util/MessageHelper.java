/*
 * Static helpers that find the custom action bar view of the given activity and write into two of
 * its views, stopping quietly at each step where the bar, the view or the context is missing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.renlenia.yosoyubb.R;

/**
 * Escribe en la barra superior personalizada de MainActivity (activity_main_bar_layout): el título
 * de la sección y el ícono de precisión del GPS. Con un contexto nulo o de otra actividad no hace
 * nada.
 */
public class MessageHelper {

    /**
     * Muestra el título de la sección en la barra superior.
     *
     * @param context actividad que muestra la barra (puede ser null)
     * @param title   recurso del texto del título
     */
    public static void setTitle(Context context, @StringRes int title) {
        // Runs on the caller's thread, so it must be called from the main thread, unlike
        // showAccuracy.
        View bar = getBarView(context);
        if (bar == null) return;
        TextView titleView = bar.findViewById(R.id.tv_bar_title);
        if (titleView != null) titleView.setText(title);
    }

    /**
     * Muestra el ícono de precisión del GPS (LocationTracker) en la barra superior.
     *
     * @param activity actividad que muestra la barra (puede ser null)
     * @param iconRes  recurso del ícono (ic_loc_XX_white_100px)
     */
    public static void showAccuracy(Activity activity, @DrawableRes int iconRes) {
        if (activity == null) return;
        // Posts to the main thread because the accuracy may be reported from elsewhere; when
        // already on the main thread, runOnUiThread runs the block at once.
        activity.runOnUiThread(() -> {
            View bar = getBarView(activity);
            if (bar == null) return;
            ImageView accuracyView = bar.findViewById(R.id.iv_bar_gps);
            if (accuracyView == null) return;
            accuracyView.setImageResource(iconRes);
            // Each call makes the icon visible, and nothing in this class hides it again.
            accuracyView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Only MainActivity sets activity_main_bar_layout as the custom action bar view, so the ids
     * looked up in it are found only there.
     */
    private static View getBarView(Context context) {
        // instanceof is false for null, so a null context also yields null.
        if (!(context instanceof AppCompatActivity)) return null;
        ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
        // getCustomView gives null when no custom view was set, which the callers treat as no bar.
        return actionBar == null ? null : actionBar.getCustomView();
    }
}
