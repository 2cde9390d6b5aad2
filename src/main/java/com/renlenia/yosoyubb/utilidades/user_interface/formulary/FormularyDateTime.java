/*
 * Compound form field with an optional detail label above a tappable text that opens a date
 * dialog, a time dialog, or a date dialog followed by a time dialog, depending on the mode read
 * from XML attributes. The picked Calendar goes through a CalendarCallback to one of the show
 * methods, which writes it into the text with SpanishFormatter and keeps it as the field's Date;
 * setData does the same for a value given from code. Optional minimum and maximum dates bound only
 * the date dialog. The constructor reads attributes before inflating because updateViews needs
 * showDetail and detailText.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.formulary;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlenia.yosoyubb.R;

import app.styleables.StyleableAttrs;
import app.util.SpanishFormatter;

import java.util.Calendar;
import java.util.Date;

public class FormularyDateTime extends ConstraintLayout {

    /**
     * Receives the calendar once a dialog is confirmed, which lets the date step hand its result
     * to the time step in date-time mode.
     */
    private interface CalendarCallback {
        void onCalendarSet(Calendar calendar);
    }

    public enum Mode {
        MODO_DATE, MODO_TIME, MODO_DATE_TIME
    }

    // Views
    private TextView detailLabel, dateTimeLabel;
    private View helperView;

    private int disabledTextColor, enabledTextColor;

    // Datos
    private Mode mode;
    private boolean showDetail;
    private String detailText;

    /**
     * Epoch milliseconds; any value not above 0, such as the -1 default, leaves the date dialog
     * unbounded.
     */
    private long minDate = -1, maxDate = -1;

    private Date date;

    /**
     * Read only when a date dialog is built, so a new bound applies from the next tap on.
     */
    public void setDateMin(Date date) {
        minDate = date.getTime();
    }

    public void setDateMax(Date date) {
        maxDate = date.getTime();
    }

    public FormularyDateTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.formulary_date_time, this);

        enabledTextColor = getContext().getResources().getColor(R.color.gray_text_darker);
        disabledTextColor = getContext().getResources().getColor(R.color.toggle_gray_disabled);

        detailLabel = findViewById(R.id.tv_detail);
        dateTimeLabel = findViewById(R.id.tv_date_time);
        helperView = findViewById(R.id.helper);

        updateViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.formularyDateTime, 0, 0);
            // The attribute's int indexes Mode in declaration order, 0 date, 1 time, 2 date and
            // time; a value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            this.mode = Mode.values()[typedArray.getInt(0, 0)];
            typedArray.recycle();

            typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.formularyDetail, 0, 0);
            this.detailText = typedArray.getString(0);
            // A missing detail attribute hides the label instead of showing it empty.
            this.showDetail = this.detailText != null;
            typedArray.recycle();
        } else {
            this.showDetail = true;
            this.detailText = "Detalle";
            this.minDate = -1;
            this.maxDate = -1;
        }
    }

    private void updateViews() {
        detailLabel.setVisibility(showDetail ? VISIBLE : GONE);

        if (showDetail) {
            detailLabel.setText(detailText);
            this.detailLabel.setTextColor(getResources().getColor(R.color.gray_text_darker));
        } else {
            // Without the label, the helper view's margins are cleared and a new layout pass is
            // requested.
            if (this.helperView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) this.helperView.getLayoutParams()).setMargins(0, 0, 0, 0);
                this.helperView.requestLayout();
            }
        }

        this.dateTimeLabel.setOnClickListener(this::onFieldClicked);
    }

    private void onFieldClicked(View view) {
        switch (this.mode) {
            case MODO_DATE:
                // Each tap starts from a fresh Calendar, so the previous value is not the starting
                // point of the result.
                showDatePicker(Calendar.getInstance(), calendar -> showDateOnly(calendar));
                break;

            case MODO_TIME:
                showTimePicker(Calendar.getInstance(), calendar -> showTimeOnly(calendar));
                break;

            case MODO_DATE_TIME:
                // Date and time mode chains the dialogs: the calendar from the date step, with its
                // time zeroed, becomes the base of the time dialog through pickDateTime.
                showDatePicker(Calendar.getInstance(), calendar -> pickDateTime(calendar));
                break;
        }
    }

    /**
     * Time fields are zeroed so a bare date means midnight; monthOfYear arrives 0-based, as
     * Calendar expects, so 2 stands for March.
     */
    private static void applyPickedDate(Calendar base, CalendarCallback onCalendarSet, DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        base.set(Calendar.YEAR, year);
        base.set(Calendar.MONTH, monthOfYear);
        base.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        base.set(Calendar.HOUR_OF_DAY, 0);
        base.set(Calendar.MINUTE, 0);
        base.set(Calendar.SECOND, 0);
        base.set(Calendar.MILLISECOND, 0);
        onCalendarSet.onCalendarSet(base);
    }

    /**
     * Seconds and milliseconds are left alone: in time mode they keep those of the moment of the
     * tap, in date and time mode they are already zero.
     */
    private static void applyPickedTime(Calendar base, CalendarCallback onCalendarSet, TimePicker timePicker, int hour, int minute) {
        base.set(Calendar.HOUR_OF_DAY, hour);
        base.set(Calendar.MINUTE, minute);
        onCalendarSet.onCalendarSet(base);
    }

    private void showDatePicker(Calendar base, CalendarCallback onCalendarSet) {
        Calendar c = Calendar.getInstance();
        // The dialog always opens on today's date; base only receives the result.
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.Date,
                (dp, y, m, d) -> applyPickedDate(base, onCalendarSet, dp, y, m, d),
                year, month, day
        );
        if (minDate > 0)
            datePickerDialog.getDatePicker().setMinDate(minDate);
        if (maxDate > 0)
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        datePickerDialog.show();
    }

    public void setData(Date data) {
        this.date = data;

        switch (mode) {
            case MODO_DATE:
                this.dateTimeLabel.setText(SpanishFormatter.formatShortDate(data));
                break;

            case MODO_TIME:
                this.dateTimeLabel.setText(SpanishFormatter.formatClockTime(data));
                break;

            case MODO_DATE_TIME:
                this.dateTimeLabel.setText(SpanishFormatter.formatDateTime(data));
                break;
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        this.dateTimeLabel.setEnabled(isEnabled);
        this.detailLabel.setTextColor(isEnabled ? this.enabledTextColor : this.disabledTextColor);
    }

    private void showTimePicker(Calendar base, CalendarCallback onCalendarSet) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY), minute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.Time,
                (tp, h, m) -> applyPickedTime(base, onCalendarSet, tp, h, m),
                hour, minute, true
        );

        timePickerDialog.show();
    }

    private void showTimeOnly(Calendar calendar) {
        this.dateTimeLabel.setText(SpanishFormatter.formatClockTime(calendar.getTime()));
        this.date = calendar.getTime();
    }

    private void showDateOnly(Calendar calendar) {
        this.dateTimeLabel.setText(SpanishFormatter.formatShortDate(calendar.getTime()));
        this.date = calendar.getTime();
    }

    private void showDateTimeText(Calendar calendar) {
        this.dateTimeLabel.setText(SpanishFormatter.formatDateTime(calendar.getTime()));
        this.date = calendar.getTime();
    }

    private void pickDateTime(Calendar calendar) {
        showTimePicker(calendar, this::showDateTimeText);
    }

    public Date getDate() {
        return date;
    }
}
