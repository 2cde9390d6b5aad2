/*
 * Reaches the library and Previene screens through the Más menu. openFromMore selects the
 * navigation item, clicks a menu row and returns the fragment in listFragment, settling after each
 * step. settle runs the tasks already due and then advances the clock one second for enter
 * animations. rows and click read and drive those screens.
 */
package testing.loansincj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import java.time.Duration;

import testing.AppDriver;

/** Ways a user reaches the library and Previene screens, for the tests of those screens. */
public final class Screens {

    private Screens() {
    }

    /** Más (bottom bar) -> the menu row at this position; returns the fragment it opens. */
    public static Fragment openFromMore(MainActivity main, int row) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        settle();
        ListView menu = main.findViewById(R.id.lv_menu);
        // The adapter must already be set after settle(), since there is no wait here; the row
        // position is also passed as the item id.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    /** Runs the main looper past the screens' enter animations. */
    public static void settle() {
        // idle() first runs the tasks already due, then idleFor runs those that come due within
        // the next second.
        AppDriver.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of every row of the list's adapter (visible views only), one line each. */
    public static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // The adapter is re-checked on every step; with no adapter, the result is an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a new view for every position, including rows that
            // would be scrolled off screen.
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only the view's own visibility is checked, because these rows are not attached to a
        // window and so isShown would be false; unlike AppDriver.collect, hints are not reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the view and lets the main looper run. */
    public static void click(View view) {
        // settle() lets the click's transitions and loads start before the caller checks the
        // screen.
        view.performClick();
        settle();
    }
}
