/*
 * Checks TextLayout's word wrap on a box 20 wide. A word too long for the width is still put
 * whole, unsplit, as the first line, and the words after it follow on later lines.
 */
package ui.calendar;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The word wrap of the agenda's calendar boxes. */
@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {

    @Test
    public void aWordWiderThanTheBoxStartsTheFirstLine() {
        RectF box = new RectF(0, 0, 20, 40);
        TextLayout layout = new TextLayout(ApplicationProvider.getApplicationContext(), 0, box, box, 0, 0, 20f, true);
        assertEquals("Otorrinolaringología", layout.wrapText("Otorrinolaringología y más", false).get(0));
    }
}
