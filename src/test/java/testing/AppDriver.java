/*
 * Shared driver for the tests. startHost resets the backend and the snackbar queue, and login and
 * openMain walk LoginActivity into MainActivity. await alternates between running the main looper
 * and sleeping, because the answers come from OkHttp threads and reach the UI only when the looper
 * runs. The text and button searches walk the view tree depth first and skip views that are not
 * shown, so assertions see what a user would see.
 */
package testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.AndroidHost;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.LoginActivity;
import com.renlenia.yosoyubb.vistas.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user would, for the tests: the host, the login screen, waiting for the backend. */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts the stand-in backend (fresh state) and the host's part (Firebase provider), and
     * empties the snackbar queue as a fresh process has it.
     */
    public static void startHost() throws Exception {
        AndroidHost.start();
        forgetSnackbars();
    }

    /**
     * The library keeps one snackbar queue per process, and an earlier test's activity may have
     * left a snackbar in it: a new one would wait for that one to leave, held only weakly, so a
     * garbage collection meanwhile would drop it.
     */
    private static void forgetSnackbars() throws ReflectiveOperationException {
        // Reflection is used because SnackbarManager and getInstance are not public; if a field
        // name stops matching the Material library, the ReflectiveOperationException propagates
        // out of startHost and fails the test setup.
        Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object queue = getInstance.invoke(null);
        // Both slots are cleared, so a new snackbar shows at once instead of queuing behind one
        // left by an earlier test.
        for (String record : new String[] {"currentSnackbar", "nextSnackbar"}) {
            Field field = manager.getDeclaredField(record);
            field.setAccessible(true);
            field.set(queue, null);
        }
    }

    /**
     * Runs the clock past the snackbar showing, as a user who reads it does. A snackbar shown over
     * another waits for it to leave, held only weakly, so a garbage collection meanwhile drops it.
     */
    public static void outlastSnackbar() {
        // Three seconds outlasts Snackbar's short and long durations, so the shown snackbar leaves
        // and a queued one can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Runs the main looper until the condition holds; the backend answers on OkHttp threads. */
    public static void await(String what, BooleanSupplier condition) {
        // 200 rounds with a 50 ms sleep bound the wait to roughly ten seconds plus the idle time.
        // The condition is checked right after each idle, so an answer posted during the sleep
        // counts in the next round.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives the OkHttp threads time to deliver; on interrupt the flag is
                // restored and polling continues.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // fail throws an AssertionError that names what the test was waiting for.
        fail("timed out waiting for " + what);
    }

    /** Waits until the stand-in has answered every request and the answers have reached the main looper. */
    public static void awaitAnswers() {
        // StubBackend can report every request as answered while the callbacks are still on their
        // way to the main looper; the 300 ms sleep and then idle() let them run.
        await("the backend's answers", backend.StubBackend::allAnswered);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a RUT key by key (the RUT formatter rewrites the field as it is typed). */
    public static void typeRut(EditText field, String rut) {
        // Everything but digits and k/K is stripped, so "12.345.678-5" is typed as 123456785.
        // Appending one character at a time fires the formatter's watcher after each key.
        for (char c : rut.replaceAll("[^0-9kK]", "").toCharArray()) {
            field.getText().append(c);
        }
    }

    /** Logs in through LoginActivity and accepts the location notice; returns the intent it starts. */
    public static Intent login(String rut, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeRut(login.findViewById(R.id.et_rut), rut);
        ((EditText) login.findViewById(R.id.et_contrasena)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The location notice comes up as an ErrorDialog after the login request is answered; its
        // first shown button is the one that accepts it.
        await("the location notice", () -> latestDialog("ErrorDialog") != null);
        firstButton(latestDialog("ErrorDialog").getWindow().getDecorView()).performClick();
        idle();
        // The started intent is returned without launching it, so callers choose how to build
        // MainActivity from it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("LoginActivity starts MainActivity", next);
        return next;
    }

    /** Logs in and opens MainActivity with the intent LoginActivity started. */
    public static MainActivity openMain(String rut, String password) {
        Intent intent = login(rut, password);
        // Unlike Shell.start, this neither signals the enter animation nor advances the clock; it
        // only runs tasks that are already due.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** The latest showing dialog whose class has this simple name, or null. */
    public static Dialog latestDialog(String simpleName) {
        // Dismissed dialogs are skipped; the first showing match in getShownDialogs order is
        // returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getClass().getSimpleName().equals(simpleName)) {
                return dialog;
            }
        }
        return null;
    }

    /** The latest showing dialog of any kind but the loading one, or null. */
    public static Dialog latestDialog() {
        // Only the single latest dialog is examined, so this returns null when that dialog is a
        // LoadingDialog or dismissed, even if another dialog is showing.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && !latest.getClass().getSimpleName().equals("LoadingDialog")
                ? latest : null;
    }

    /** Every text shown under the view (texts, hints of empty fields), one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field reports its hint instead: with text "" and hint "Correo", the line
            // appended is "Correo".
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown button with this text (case ignored) under the view, or null. */
    public static Button button(View view, String text) {
        // The text comparison ignores case, so tests can name a label in any case.
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equalsIgnoreCase(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button firstButton(View view) {
        // Returns the first shown button found depth first, whatever its text; in a dialog that is
        // the button that comes first in view order.
        if (view instanceof Button && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = firstButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
