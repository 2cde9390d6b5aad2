/*
 * One Robolectric test that opens the academic calendar from row 5 of the "more" menu after login.
 * It checks that the screen's WebView loaded ApiClient.calendarUrl with the calendar title shown.
 * It then sends back while the page holds focus and expects the bottom navigation to return to the
 * home tab.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import api.ApiClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;
import testing.academic.Screens;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Position of the calendar entry in the "more" menu list.
     */
    private static final int CALENDAR_ROW = 5;

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    @Test
    public void calendarioShowsThePublishedCalendarUnderItsTitle() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        Screens.more(main, CALENDAR_ROW);
        assertTrue(Screens.shown(main) instanceof CalendarFragment);
        WebView page = main.findViewById(R.id.wv_calendario);
        assertEquals(ApiClient.calendarUrl, shadowOf(page).getLastLoadedUrl());
        assertTrue(AppDriver.texts(main).contains(main.getString(R.string.calendario_academico_title)));

        page.getParent().requestChildFocus(page, page);   // what a touch on the page asks; Robolectric's WebView takes no focus itself
        // Only a key-down event is sent; settle lets the resulting fragment and navigation changes
        // finish before the tab is checked.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle();
        assertEquals(R.id.navigation_inicio, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
    }
}
