/*
 * Helpers for the academic screens. tab, more and tapRow navigate and end with settle, which
 * advances the clock one second so transitions finish and start their loads. awaitChild then polls
 * until the screen's flipper shows the wanted child and no LoadingDialog is showing. changePeriod,
 * outage and restore change the app's settings or the backend's routes between steps, and touch
 * sends a raw gesture.
 */
package testing.academic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import backend.StubBackend;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import testing.AppDriver;

/** Helpers for the academic screens' tests: tabs, the Más menu, list rows, the shown fragment. */
public final class Screens {

    private Screens() {
    }

    /** Lets the fragment transitions' animations run to their end (they start the loads). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    /** Taps a bottom-navigation tab and waits for its screen. */
    public static void tab(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        settle();
    }

    /** Opens the Más tab and taps the menu row at this position. */
    public static void more(MainActivity main, int position) {
        tab(main, R.id.navigation_more);
        tapRow(main.findViewById(R.id.lv_menu), position);
    }

    public static void tapRow(ListView list, int position) {
        // The wait is for the adapter to hold more rows than the position: tapping position 3
        // needs getCount() of at least 4.
        AppDriver.await("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // A fresh row is built from the adapter instead of using a laid-out child, and
        // performItemClick hands it to the list's item-click listener.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        settle();
    }

    /** Waits until the screen's flipper shows this child. */
    public static void awaitChild(MainActivity main, int child) {
        AppDriver.await("flipper child " + child, () -> {
            // settle() runs inside the condition, so each poll also moves the clock on and lets
            // animations that start loads finish.
            settle();
            View root = shown(main).getView();
            // root is null while the fragment has no view.
            ViewFlipper flipper = root == null ? null : root.findViewById(R.id.view_flipper);
            // The LoadingDialog check keeps the wait going while a load is still in progress, even
            // if the flipper already shows the right child.
            return flipper != null && flipper.getDisplayedChild() == child
                    && AppDriver.latestDialog("LoadingDialog") == null;
        });
    }

    /** Texts shown by the current screen. */
    public static String texts(MainActivity main) {
        return AppDriver.texts(shown(main).getView());
    }

    /** What the configuration dialog does when the student applies another year/period. */
    public static void changePeriod(MainActivity main, int ano, int periodo) {
        // commit() writes synchronously, so the new year and period are stored before the
        // broadcast asks the screens to reread them.
        main.getSharedPreferences("MiUBB_Usuario", Context.MODE_PRIVATE).edit()
                .putString("ano_configuracion", String.valueOf(ano))
                .putString("periodo_configuracion", String.valueOf(periodo)).commit();
        // settle() delivers the broadcast on the main looper and runs the reloads it triggers.
        main.sendBroadcast(new Intent("PARAMS_CHANGE_TAG"));
        settle();
    }

    /** The backend answers 503 at this path prefix until restore(). */
    public static void outage(String prefix) {
        // Every GET whose path starts with the prefix answers 503 until restore() re-registers the
        // routes.
        StubBackend.route("GET", prefix, request -> {
            throw new StubBackend.Reply(503, "servicio no disponible");
        });
    }

    /** Re-registers every route, keeping the sessions and the data. */
    public static void restore() throws Exception {
        // The sessions are copied into a new map before reset(), so the logged-in sessions can be
        // put back afterwards.
        Map<String, String> sessions = new HashMap<>(StubBackend.sessions);
        ObjectNode seed = StubBackend.seed;
        StubBackend.reset();
        // The seed is put back so edits that the test made to the data survive the reset.
        StubBackend.seed = seed;
        StubBackend.sessions.putAll(sessions);
    }

    /** A finger put down at (x0, y0) and lifted at (x1, y1), in the view's coordinates. */
    public static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and the up event comes 120 ms later; the final 0 is the
        // meta state.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // The events go back to MotionEvent's pool once dispatched and must not be used after
        // this.
        down.recycle();
        up.recycle();
        settle();
    }
}
