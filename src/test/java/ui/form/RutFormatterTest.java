/*
 * Checks RutFormatter's static check-digit rule and its typing behavior on an EditText. A RUT is
 * valid by modulus 11, with K standing for 10. Typing is shown with dots and a hyphen, and
 * stripFormatting gives back the bare number.
 */
package ui.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

/** The RUT rules the login rests on: the check digit, the typed format and what is sent. */
@RunWith(RobolectricTestRunner.class)
public class RutFormatterTest {

    @Test
    public void checkDigitIsValidatedWithModulo11IncludingK() {
        // For 12345678 the digits from the right times weights 2,3,4,5,6,7,2,3 sum to 138; 138 mod
        // 11 = 6 and 11 - 6 = 5, so only 5 is valid. For 10000013 the sum is 12, 12 mod 11 = 1 and
        // 11 - 1 = 10, which is K. A lower case k is accepted.
        assertTrue(RutFormatter.isValidRut("12.345.678-5"));
        assertTrue(RutFormatter.isValidRut("10000013-k"));
        assertFalse(RutFormatter.isValidRut("12.345.678-K"));
        assertFalse(RutFormatter.isValidRut("10.000.013-0"));
        assertFalse(RutFormatter.isValidRut("5"));
    }

    @Test
    public void typingFormatsTheRutAndKeepsKOnlyAtTheEnd() {
        EditText field = new EditText(ApplicationProvider.getApplicationContext());
        new RutFormatter().attachTo(field);

        AppDriver.typeRut(field, "10000013k5");     // nothing is taken after the K
        // The K is shown in upper case, and the 5 typed after it is dropped.
        assertEquals("10.000.013-K", field.getText().toString());
        // stripFormatting removes the dots and also the hyphen with its check digit, leaving
        // 10000013.
        assertEquals("10000013", RutFormatter.stripFormatting(field.getText().toString()));

        EditText other = new EditText(ApplicationProvider.getApplicationContext());
        new RutFormatter().attachTo(other);
        AppDriver.typeRut(other, "1234567855");    // nine characters at most
        assertEquals("12.345.678-5", other.getText().toString());
    }
}
