/*
 * Test helpers that drive MainActivity the way a user would and read back what its screens show.
 * openFromMore and tap click through the UI, then block on AppDriver.await until the expected
 * fragment or view state appears, so callers always act on a screen that has arrived. shown is the
 * shared lookup that tap, awaitPage and the tests use to find the fragment in R.id.listFragment,
 * while awaitDialog and snackbar read overlays outside that container. backendBack restarts
 * StubBackend and keeps its static session map across the restart.
 */
package app.finance;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import backend.StubBackend;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import testing.AppDriver;

/** Finance and health test helpers: the way a user gets to the screens, and what they show. */
public final class Screens {

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private Screens() {
    }

    /** The fragment shown in the main container. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    /** Taps the bottom "Más" tab and then the menu item at this position (0 Salud, 1 Finanzas). */
    public static void openFromMore(MainActivity main, int position) {
        main.findViewById(R.id.navigation_more).performClick();
        // Both checks are needed: the list must exist and be visible before its adapter is used
        // below.
        AppDriver.await("the Más menu", () -> main.findViewById(R.id.lv_menu) != null && main.findViewById(R.id.lv_menu).isShown());
        ListView menu = main.findViewById(R.id.lv_menu);
        // performItemClick needs a row view, so the adapter builds a fresh one for this position;
        // the position is also passed as the item id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        AppDriver.idle();
    }

    /** Taps the view with this id in the shown screen and waits for the next screen of this class. */
    public static <T extends Fragment> T tap(MainActivity main, int id, Class<T> next) {
        View button = shown(main).requireView().findViewById(id);
        assertNotNull(button);
        click(button);
        // Requires both the class and the resumed state, so a screen that is still entering is not
        // returned; the simple class name labels the wait.
        AppDriver.await(next.getSimpleName(), () -> next.isInstance(shown(main)) && shown(main).isResumed());
        return next.cast(shown(main));
    }

    /** Clicks the view, or its first descendant that takes clicks (a MenuButton's inner box). */
    public static boolean click(View view) {
        // A view with its own listener is clicked itself, and its children are never tried.
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        // Otherwise children are searched depth-first in index order, and the first descendant
        // whose click returns true ends the search, as with a MenuButton whose outer group has no
        // listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // Nothing clickable was found, so callers can assert on the result.
        return false;
    }

    /** Waits until the shown screen's flipper displays this child. */
    public static ViewFlipper awaitPage(Fragment screen, int child) {
        ViewFlipper flipper = screen.requireView().findViewById(R.id.view_flipper);
        AppDriver.await("flipper child " + child, () -> flipper.getDisplayedChild() == child);
        return flipper;
    }

    /** Brings the stopped stand-in back (fresh seed) with the sessions it had, as after an outage. */
    public static void backendBack() throws java.io.IOException {
        // Copies the sessions before start(), so the sessions present before the restart are put
        // back after it; putAll overwrites any key that start() also set.
        java.util.Map<String, String> sessions = new java.util.HashMap<>(StubBackend.sessions);
        StubBackend.start();
        StubBackend.sessions.putAll(sessions);
    }

    /**
     * Waits for a showing dialog that shows this text (MainActivity may show its own dialogs on top
     * at any time, so the latest dialog is not always the one looked for).
     */
    public static Dialog awaitDialog(String text) {
        // A one-element array, because the lambda can't assign a local; it carries the matched
        // dialog out of the wait.
        Dialog[] found = new Dialog[1];
        try {
            AppDriver.await("a dialog with " + text, () -> {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // isShowing is checked because ShadowDialog.getShownDialogs also lists dialogs
                    // that have been dismissed since they were shown.
                    if (dialog.isShowing() && AppDriver.texts(dialog).contains(text)) {
                        found[0] = dialog;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            // On timeout the message is extended with every dialog shown so far: its class name,
            // whether it is still showing, and its texts, so a failure shows what appeared
            // instead.
            StringBuilder shown = new StringBuilder(e.getMessage());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                shown.append("; ").append(dialog.getClass().getSimpleName()).append(dialog.isShowing()).append(' ')
                        .append(AppDriver.texts(dialog.getWindow().getDecorView().getRootView()));
            }
            throw new AssertionError(shown.toString());
        }
        return found[0];
    }

    /** The text of the snackbar showing in the activity, or "". */
    public static String snackbar(MainActivity main) {
        View text = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns "" both when there is no snackbar and when it is hidden, so callers can't tell
        // those two cases apart.
        return text == null || !text.isShown() ? "" : AppDriver.texts(text).trim();
    }
}
