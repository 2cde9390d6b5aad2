/*
 * Test helpers for the main shell. start() logs in through AppDriver.login and builds MainActivity
 * from the intent that login returns, while reopen() builds it with no intent. Every step that
 * changes the screen ends with settle(), so the lookups (shown, title, dialogWith) read a state
 * whose fragment animations have finished. awaitDialog and awaitAboutPage poll through
 * AppDriver.await instead, because their content depends on answers that arrive off the main
 * thread.
 */
package com.renlenia.yosoyubb.vistas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.renlenia.yosoyubb.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testing.AppDriver;

/** Helpers for the main-shell tests: starting MainActivity after a login, taps, what it shows. */
final class Shell {

    /**
     * The credentials start() logs in with; tests can compare against RUT to know which student is
     * logged in.
     */
    static final String RUT = "12.345.678-5";
    static final String PASS = "clave123";

    private Shell() {
    }

    /** Logs in and starts MainActivity as the host does (the enter animation ends after the start). */
    static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start and resume, using the intent
        // LoginActivity started.
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, AppDriver.login(RUT, PASS)).setup();
        // The enter-animation callback is delivered by hand after setup() and before settle(), so
        // any main-looper work it schedules runs in that settle.
        main.get().onEnterAnimationComplete();
        settle();
        return main;
    }

    /** Starts MainActivity again for the logged-in student, as the launcher does on a later run. */
    static ActivityController<MainActivity> reopen() {
        // No intent is passed, so this relies on the session that an earlier start() left behind.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** Runs the main looper with the clock moving, so fragment animations end. */
    static void settle() {
        // idleFor advances the paused main looper's clock by two seconds and runs delayed tasks
        // that come due, which a plain idle() would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps a bottom-navigation item (its item view carries the menu item's id). */
    static void tap(MainActivity main, int itemId) {
        // The bottom-navigation item's view has the menu item's id, so findViewById returns the
        // view to click.
        main.findViewById(itemId).performClick();
        settle();
    }

    /**
     * Waits for the settings' About page to show its version check, before leaving the settings
     * (its answer arriving after the page is gone throws in AboutFragment: reported).
     */
    static void awaitAboutPage(MainActivity main) {
        // Checking for null first matters because the About page's view exists only once the
        // settings pager has built it; empty text means the version check has not answered yet.
        AppDriver.await("the About page", () -> main.findViewById(R.id.tv_update_msj) != null
                && ((TextView) main.findViewById(R.id.tv_update_msj)).getText().length() > 0);
    }

    static Fragment shown(MainActivity main) {
        // Null when no fragment sits in the listFragment container.
        return main.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    static String title(MainActivity main) {
        return ((TextView) main.getCustomActionBarView().findViewById(R.id.tv_bar_title)).getText().toString();
    }

    static SharedPreferences prefs(String name) {
        return ApplicationProvider.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The showing dialog whose texts contain this text, or null. */
    static Dialog dialogWith(String text) {
        // getShownDialogs also keeps dialogs that were already dismissed, so isShowing filters
        // them out; the first match in that list is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppDriver.texts(dialog).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the dialog showing this text. */
    static Dialog awaitDialog(String text) {
        // The dialog is looked up again after the wait, so this can return null if it closed in
        // between.
        AppDriver.await("the dialog with \"" + text + "\"", () -> dialogWith(text) != null);
        return dialogWith(text);
    }

    /** Presses the button with this text in the dialog. */
    static void press(Dialog dialog, String text) {
        // A NullPointerException results if no shown button in the dialog carries this text,
        // because button() then returns null.
        AppDriver.button(dialog.getWindow().getDecorView(), text).performClick();
        settle();
    }
}
