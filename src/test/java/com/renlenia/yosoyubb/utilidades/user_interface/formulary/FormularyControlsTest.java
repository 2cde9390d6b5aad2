/*
 * Drives each Formulary control inside a bare Activity, built either from an app layout or from an
 * AttributeSet, and checks its visible state after each call. show swaps the content view and
 * drains the main looper, so inflation and posted work finish before any lookup. Listener lists
 * record callbacks in order. That is how each test tells user taps, which must notify, from
 * programmatic calls, which must stay silent.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.formulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlenia.yosoyubb.R;

import app.util.SpanishFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The form controls, each inflated from a layout (the app's where one uses it) and driven through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class FormularyControlsTest {

    /**
     * Rebuilt before each test, so no control carries over from one test to the next.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the content frame rather than the layout root, so findViewById searches everything
     * the layout inflated.
     */
    private View show(int layout) {
        activity.setContentView(layout);
        idle();
        return activity.findViewById(android.R.id.content);
    }

    private View show(View view) {
        activity.setContentView(view);
        idle();
        return view;
    }

    /**
     * Runs everything queued on the main looper. Controls that post work need this before their
     * state is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-argument getColor resolves the resource to an ARGB int, the same form
     * getCurrentTextColor returns.
     */
    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    @Test
    public void filterSwitchesBetweenTheSettingsTabs() {
        // In the settings layout the filter's two tabs carry the profile and about strings, with
        // the first tab checked at start.
        FormularyFilter filter = show(R.layout.configuracion_fragment_configuracion).findViewById(R.id.ff_filtro);
        ToggleButton first = filter.findViewById(R.id.tb_first);
        ToggleButton second = filter.findViewById(R.id.tb_second);
        assertEquals(activity.getString(R.string.configuracion_perfil), first.getText().toString());
        assertEquals(activity.getString(R.string.configuracion_acerca_de), second.getText().toString());
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());

        List<String> calls = new ArrayList<>();
        filter.setCallback(new FormularyFilter.FilterListener() {
            @Override
            public void onFirstSelected() {
                calls.add("first");
            }

            @Override
            public void onSecondSelected() {
                calls.add("second");
            }
        });
        // Two clicks on the same tab: it stays checked, and each click still reports second, which
        // is why calls holds second twice.
        second.performClick();
        second.performClick();
        assertTrue("a tapped tab stays on", second.isChecked());
        assertFalse(first.isChecked());
        assertEquals(activity.getString(R.string.configuracion_acerca_de), second.getText().toString());
        first.performClick();
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());

        // selectSecond changes the checked tab but adds nothing to calls.
        filter.selectSecond();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
        assertEquals("programmatic selection is silent", Arrays.asList("second", "second", "first"), calls);
    }

    @Test
    public void textFieldsApplyTheirModesLimitsAndValidation() {
        // The phone dialog layout declares fields with phone, number and text input types. The
        // number field is limited to 9 characters and starts with its detail hidden.
        View root = show(R.layout.divoc_dialog_config_telefono);
        FormularyText prefix = root.findViewById(R.id.ft_pre);
        FormularyText phone = root.findViewById(R.id.ft_telefono);
        FormularyText mail = root.findViewById(R.id.ft_correo_alt);
        assertEquals(InputType.TYPE_CLASS_PHONE, prefix.getEditText().getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER, phone.getEditText().getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT, mail.getEditText().getInputType());
        assertEquals(activity.getString(R.string.main_dialog_config_telefono), phone.getEditText().getHint().toString());
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, phone.getEditText().getGravity());
        assertEquals(View.GONE, phone.findViewById(R.id.tv_detail).getVisibility());

        assertFalse(phone.hasText());
        // Appending 12 digits keeps only the first 9, because the length filter trims the
        // insertion.
        phone.getEditText().getText().append("912345678901");
        assertTrue(phone.hasText());
        assertEquals("maxChars 9", "912345678", phone.getText());

        // The allowed-character filter works alongside the length filter. "+5a" is rejected whole,
        // and after "+56", appending "789" is cut to "7", so the prefix field allows 4 characters.
        prefix.setAllowedCharacters("+0123456789");
        prefix.getEditText().getText().append("+5a");
        assertFalse("an insertion with a character not allowed is dropped whole", prefix.hasText());
        prefix.getEditText().getText().append("+56");
        prefix.getEditText().getText().append("789");
        assertEquals("both filters hold", "+567", prefix.getText());

        List<String> typed = new ArrayList<>();
        mail.setTextWatcher(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                typed.add(s.toString());
            }
        });
        // setData fires the watcher once with the full text. setSelection then moves the cursor
        // without firing it again.
        mail.setData("ana@correo.cl");
        mail.setSelection(3);
        assertEquals(Arrays.asList("ana@correo.cl"), typed);
        assertEquals(3, mail.getEditText().getSelectionStart());

        TextView detail = mail.findViewById(R.id.tv_detail);
        // Setting a detail makes the label visible. Its colour then follows focus (primary dark)
        // and the enabled state (disabled gray).
        mail.setTextDetail("Correo");
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("Correo", detail.getText().toString());
        mail.getEditText().requestFocus();
        assertEquals(color(R.color.colorPrimaryDark), detail.getCurrentTextColor());
        mail.setEnabled(false);
        assertFalse(mail.getEditText().isEnabled());
        assertEquals(color(R.color.toggle_gray_disabled), detail.getCurrentTextColor());
        mail.hideDetail();
        assertEquals(View.GONE, detail.getVisibility());

        // Alignment, line count and input mode come straight from the attributes. With three lines
        // the password mode gives way to multi-line text, so textLines decides the input type.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontalAlignment, "center")
                .addAttribute(R.attr.verticalAlignment, "bottom")
                .addAttribute(R.attr.textLines, "3")
                .addAttribute(R.attr.inputMode, "password")
                .build();
        EditText notes = new FormularyText(activity, attrs).getEditText();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, notes.getGravity());
        assertEquals("more than one line makes it multi-line text",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, notes.getInputType());
        // Without textLines, password mode yields the text-password input type.
        attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.inputMode, "password").build();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                new FormularyText(activity, attrs).getEditText().getInputType());
    }

    @Test
    public void dropdownShowsItsPlaceholderUntilFilledAndSelects() {
        // The current-account layout declares the debt dropdown with its detail label already set.
        FormularyDropdown dropdown = show(R.layout.finanzas_fragment_cuenta_corriente).findViewById(R.id.dd_deuda);
        TextView detail = dropdown.findViewById(R.id.tv_detail);
        TextView empty = dropdown.findViewById(R.id.tv_empty);
        View spinner = dropdown.findViewById(R.id.sp_dropdown);
        assertEquals(activity.getString(R.string.finanzas_vista_cuenta_corriente_tipo), detail.getText().toString());

        // After clearData and setTextEmpty, the spinner is hidden and the empty text is shown, but
        // only once the looper has run.
        dropdown.clearData();
        dropdown.setTextEmpty("Sin cuentas");
        idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("Sin cuentas", empty.getText().toString());

        List<Integer> picked = new ArrayList<>();
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                picked.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // setData brings the spinner back. Spinner selection events are delivered through posted
        // work, so the clock is advanced before picked is read, and its last entry must match the
        // selection.
        dropdown.setData(new ArrayList<>(Arrays.asList("Arancel", "Matrícula", "Crédito")));
        dropdown.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(2, dropdown.getSelectedItemPosition());
        assertEquals(Integer.valueOf(2), picked.get(picked.size() - 1));
    }

    @Test
    public void selectorSwitchesSidesAndColoursThem() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selectorLeft, "SÍ")
                .addAttribute(R.attr.selectorRight, "NO")
                .addAttribute(R.attr.formDetail, "¿Asiste?")
                .build();
        // Built from attributes alone, so the side labels and the detail come from the set. Index
        // 0 means the left side starts selected.
        FormularySelector selector = (FormularySelector) show(new FormularySelector(activity, attrs));
        ToggleButton left = selector.findViewById(R.id.tb_left);
        ToggleButton right = selector.findViewById(R.id.tb_right);
        assertEquals("SÍ", left.getText().toString());
        assertEquals("NO", right.getText().toString());
        assertEquals("¿Asiste?", ((TextView) selector.findViewById(R.id.tv_detail)).getText().toString());
        assertEquals(0, selector.getSelected());

        List<String> calls = new ArrayList<>();
        selector.setListener(new FormularySelector.SelectionListener() {
            @Override
            public void onLeftSelected() {
                calls.add("left");
            }

            @Override
            public void onRightSelected() {
                calls.add("right");
            }
        });
        // A tap on the right side selects index 1 and checks only that side. The selected side is
        // coloured primary dark and the other darker gray.
        right.performClick();
        assertEquals(1, selector.getSelected());
        assertTrue(right.isChecked());
        assertFalse(left.isChecked());
        assertEquals(color(R.color.colorPrimaryDark), right.getCurrentTextColor());
        assertEquals(color(R.color.gray_text_darker), left.getCurrentTextColor());

        // setData takes a short. It recolours the sides as a tap would, but calls still holds only
        // the tap's entry.
        selector.setData((short) 0);
        assertEquals(0, selector.getSelected());
        assertTrue(left.isChecked());
        assertEquals("colours follow a programmatic selection", color(R.color.colorPrimaryDark), left.getCurrentTextColor());
        assertEquals(color(R.color.gray_text_darker), right.getCurrentTextColor());
        assertEquals(Arrays.asList("right"), calls);

        // When disabled, both sides turn disabled gray whatever the selection.
        selector.setEnabled(false);
        assertFalse(left.isEnabled());
        assertEquals(color(R.color.toggle_gray_disabled), left.getCurrentTextColor());
        assertEquals(color(R.color.toggle_gray_disabled), right.getCurrentTextColor());
    }

    @Test
    public void pickerPicksAValueInItsDialog() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.formDetail, "Sede")
                .addAttribute(R.attr.formEmpty, "Elige una sede")
                .build();
        // With no data the picker shows the formEmpty text, hides its arrow and reports position
        // -1.
        FormularyPicker picker = (FormularyPicker) show(new FormularyPicker(activity, attrs));
        TextView value = picker.findViewById(R.id.tv_spinner);
        TextView detail = picker.findViewById(R.id.tv_detail);
        assertEquals("Elige una sede", value.getText().toString());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.btn_down).getVisibility());
        assertEquals(-1, picker.getSelectedItemPosition());

        // Entry 0 is a placeholder. The wheel spans indexes 0 to 2 and opens in a dialog, and
        // while the dialog is up the detail label turns primary dark.
        picker.setData(new String[]{"--", "Concepción", "Chillán"});
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btn_down).getVisibility());
        value.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(color(R.color.colorPrimaryDark), detail.getCurrentTextColor());
        NumberPicker wheel = dialog.findViewById(R.id.np_values);
        assertEquals(2, wheel.getMaxValue());
        assertEquals("Chillán", wheel.getDisplayedValues()[2]);
        wheel.setValue(2);
        // Tapping fl_picker commits the wheel's value and closes the dialog, and the detail label
        // goes back to darker gray.
        dialog.findViewById(R.id.fl_picker).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Chillán", value.getText().toString());
        assertEquals(2, picker.getSelectedItemPosition());
        assertEquals(color(R.color.gray_text_darker), detail.getCurrentTextColor());

        // Setting position 0 after position 1 leaves the text shown for 1, so the placeholder
        // never replaces the shown value.
        picker.setSelection(1);
        picker.setSelection(0);
        assertEquals("position 0 is the placeholder", "Concepción", value.getText().toString());
        // reset brings back the formEmpty text and position -1.
        picker.reset();
        assertEquals("Elige una sede", value.getText().toString());
        assertEquals(-1, picker.getSelectedItemPosition());
        int fit = picker.getTextInBounds();
        assertTrue(fit >= 2 && fit <= 101);
    }

    @Test
    public void dateTimeFieldChainsItsDateAndTimeDialogs() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dateTimeMode, "date_time")
                .addAttribute(R.attr.formDetail, "Inicio")
                .build();
        // In date_time mode, one tap on the label opens a date dialog, and confirming it opens a
        // time dialog.
        FormularyDateTime field = (FormularyDateTime) show(new FormularyDateTime(activity, attrs));
        TextView label = field.findViewById(R.id.tv_date_time);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.DAY_OF_MONTH, -10);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_MONTH, 10);
        // The limits reach the DatePicker unchanged, in milliseconds.
        field.setDateMin(min.getTime());
        field.setDateMax(max.getTime());

        label.performClick();
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(min.getTimeInMillis(), dateDialog.getDatePicker().getMinDate());
        assertEquals(max.getTimeInMillis(), dateDialog.getDatePicker().getMaxDate());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // Two days ahead lies inside the ten-day window. Confirming the date opens the time
        // dialog, which is the latest dialog once the looper has run.
        dateDialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(14, 30);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The expected value is the picked day at 14:30, with seconds and milliseconds zeroed as
        // the field stores it.
        day.set(Calendar.HOUR_OF_DAY, 14);
        day.set(Calendar.MINUTE, 30);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTime(), field.getDate());
        assertEquals(SpanishFormatter.formatDateTime(day.getTime()), label.getText().toString());

        // setData skips the dialogs: a date one day later (86,400,000 ms) is stored and formatted
        // exactly as given.
        Date given = new Date(day.getTimeInMillis() + 86_400_000L);
        field.setData(given);
        assertEquals(given, field.getDate());
        assertEquals(SpanishFormatter.formatDateTime(given), label.getText().toString());
        // Disabling turns the label off and colours its detail disabled gray.
        field.setEnabled(false);
        assertFalse(label.isEnabled());
        assertEquals(color(R.color.toggle_gray_disabled),
                ((TextView) field.findViewById(R.id.tv_detail)).getCurrentTextColor());
    }
}
