/*
 * A DialogFragment that builds its dialog in code: a horizontal ProgressBar in a transparent,
 * undimmed window pinned to the bottom, plus an animator that runs the bar from empty to full. The
 * animation starts as soon as the dialog is created, so showing the fragment starts the clock.
 */
package i4;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * Shown while the panic button is held: a bar that fills in the six seconds a press needs to send
 * the alert. It takes no touches, so the press keeps reaching the button.
 */
public class ProgressFragment extends DialogFragment {
    /**
     * Serves as both the bar's maximum and the animation length, so progress counts milliseconds:
     * after 1500 ms the bar reads 1500 of 6000, a quarter full.
     */
    private static final int HOLD_MILLIS = 6000;

    public ProgressFragment() {
        // Not cancelable, so back or outside touches cannot close it; only the code that showed it
        // can dismiss it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(HOLD_MILLIS);
        dialog.setContentView(bar);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Without the dim the screen behind stays as it was, so only the bar at the bottom
            // shows while the button is held.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ObjectAnimator fill = ObjectAnimator.ofInt(bar, "progress", 0, HOLD_MILLIS);
        fill.setDuration(HOLD_MILLIS);
        fill.start();
        return dialog;
    }
}
