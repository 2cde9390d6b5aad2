/*
 * A DialogFragment whose dialog is an AlertDialog with the tutorial title and text and an accept
 * button.
 */
package i4;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renlenia.yosoyubb.R;

/**
 * Explains how the panic button works, after a press that was too long for a hint and too short
 * to send the alert.
 */
public class TutorialDialog extends DialogFragment {
    // The button that was pressed. A restored dialog has none, and the text does not need it.
    private View anchor;

    /**
     * Android recreates fragments through the public no-argument constructor, so it has to stay
     * even though it sets nothing.
     */
    public TutorialDialog() {
    }

    public TutorialDialog(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.panic_button_tutorial_titulo)
                .setMessage(R.string.panic_button_tutorial)
                .setPositiveButton(R.string.btn_aceptar, null)
                .create();
    }
}
