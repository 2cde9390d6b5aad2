/*
 * Drives the settings tab and its dialogs. openSettings clicks the navigation item and polls until
 * the phone field shows text, which marks the contact data as loaded. The dialog helpers find a
 * DialogFragment by its tag and then pick, type or tap inside its dialog. Each action ends with
 * AppDriver.idle, so that main-looper work the change posts runs before the test's next assertion.
 */
package settings;

import android.app.Dialog;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyText;
import com.renlenia.yosoyubb.vistas.MainActivity;

import testing.AppDriver;

/** Test helpers for the settings screens and their dialogs. */
public final class SettingsDriver {

    private SettingsDriver() {
    }

    /** Taps the settings tab of the bottom navigation and waits for the profile's contact data. */
    public static void openSettings(MainActivity main) {
        main.findViewById(R.id.navigation_configuracion).performClick();
        // The phone field exists only after the profile page is inflated, and texts() skips views
        // that are not shown, so the text is empty until that page is both loaded and visible.
        AppDriver.await("the settings profile", () -> main.findViewById(R.id.tv_telefono) != null
                && !AppDriver.texts(main.findViewById(R.id.tv_telefono)).isEmpty());
    }

    /** The dialog fragment shown under this tag, once its dialog shows the text. */
    public static DialogFragment awaitDialog(MainActivity main, String tag, String text) {
        AppDriver.await("dialog " + tag + " showing " + text, () -> {
            // The fragment is looked up again on every poll, because the transaction that adds it
            // only runs when the main looper is driven.
            DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()
                    && AppDriver.texts(fragment.getDialog()).contains(text);
        });
        // Found by tag again after the wait; it is non-null because the condition held.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static String texts(DialogFragment fragment) {
        // requireDialog throws IllegalStateException when the fragment has no dialog.
        return AppDriver.texts(fragment.requireDialog());
    }

    /** Taps the shown button with this text in the dialog. */
    public static void tap(DialogFragment fragment, String button) {
        AppDriver.button(fragment.requireDialog().getWindow().getDecorView(), button).performClick();
        AppDriver.idle();
    }

    /** Picks the item at this position of a FormularyDropdown, as a user does on its spinner. */
    public static void pick(Dialog dialog, int dropdownId, int position) {
        // dropdownId names the FormularyDropdown wrapper, and the spinner inside it has the id
        // sp_dropdown; the idle that follows runs what the selection posts to the main looper.
        Spinner spinner = dialog.findViewById(dropdownId).findViewById(R.id.sp_dropdown);
        spinner.setSelection(position);
        AppDriver.idle();
    }

    /** Replaces the text of a FormularyText, as typing does. */
    public static void type(Dialog dialog, int fieldId, String text) {
        ((FormularyText) dialog.findViewById(fieldId)).getEditText().setText(text);
        // setText runs the field's TextWatchers as typing would; the idle then runs what they
        // post.
        AppDriver.idle();
    }
}
