/*
 * Form field showing a detail label and a value text; tapping the text or its arrow button opens a
 * dialog holding a NumberPicker over the given values, and closing the dialog in any way commits
 * the picker's value through setSelection. Index 0 acts as the placeholder entry: setSelection
 * ignores it, so choosing it keeps the earlier choice, while reset shows the placeholder text and
 * sets selectedIndex to -1. The dialog is built once and reused; the field stays inert until
 * setData supplies values, and each setData clears the previous choice.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.formulary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.renlenia.yosoyubb.R;

import app.styleables.StyleableAttrs;

public class FormularyPicker extends ConstraintLayout {

    // Views
    private TextView detailLabel, valueLabel;
    private Button dropButton;
    private View helperView;
    private NumberPicker numberPicker;
    private Dialog dialog;

    // Datos
    private int screenWidth;
    private String placeholder;
    private boolean showDetail;
    private String detailText;
    private String[] values;

    // -2 = indefinido
    // -1 = reset
    private int selectedIndex = -2;

    public FormularyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.formulary_picker, this);

        detailLabel = findViewById(R.id.tv_detail);
        valueLabel = findViewById(R.id.tv_spinner);
        dropButton = findViewById(R.id.btn_down);
        helperView = findViewById(R.id.helper);

        dialog = new Dialog(getContext());
        updateViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.formularyDetail, 0, 0);
            this.detailText = typedArray.getString(0);
            this.showDetail = this.detailText != null;
            typedArray.recycle();

            // texto que se mostrará si no hay selección
            typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.formularyEmpty, 0, 0);
            this.placeholder = typedArray.getString(0);
            typedArray.recycle();
            // A missing empty text falls back to a double dash.
            if (this.placeholder == null) this.placeholder = "--";
        } else {
            this.showDetail = true;
            this.detailText = "Detalle";
            this.placeholder = "--";
        }
    }

    private void updateViews() {
        this.detailLabel.setVisibility(showDetail ? VISIBLE : GONE);

        // Indicar el texto del detalle
        if (showDetail) {
            this.detailLabel.setText(detailText);
            this.detailLabel.setTextColor(getResources().getColor(R.color.gray_text_darker));
        } else {
            // Poner el margen superior en 0
            if (this.helperView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) this.helperView.getLayoutParams()).setMargins(0, 0, 0, 0);
                this.helperView.requestLayout();
            }
        }

        // Configurar el diálogo
        this.setEffectsOnSpinner(false);
        dialog.getWindow().getDecorView().setBackgroundResource(R.color.dialog_background);
        dialog.setContentView(R.layout.formulary_picker_dialog);
        setupDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measured once here; getTextInBounds also reads it.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The dialog window covers the display's full width and height in pixels.
        dialog.getWindow().setLayout(
                screenWidth,
                getContext().getResources().getDisplayMetrics().heightPixels
        );

        reset();
    }

    /**
     * The field opens the dialog; tapping the dialog's backdrop closes it, and closing applies the
     * value on the number picker.
     */
    private void setupDialog() {
        numberPicker = dialog.findViewById(R.id.np_values);
        dialog.findViewById(R.id.fl_picker).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            // No cancel path: a back press or a tap on the backdrop both commit whatever the
            // picker shows.
            setSelection(numberPicker.getValue());
            setEffectsOnSpinner(false);
        });
        valueLabel.setOnClickListener(this::openDialog);
        dropButton.setOnClickListener(this::openDialog);
    }

    private void openDialog(View view) {
        if (values == null) return;
        setEffectsOnSpinner(true);
        dialog.show();
    }

    /**
     * Position 0 is the placeholder entry, as in setSelection; the picker shows every value.
     */
    public void setData(String[] values) {
        this.values = values;
        // Displayed values are cleared before the range changes, so a range that grows past the
        // old array never indexes into it; values needs at least one entry, as the maximum becomes
        // length minus 1.
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(values.length - 1);
        numberPicker.setDisplayedValues(values);
        numberPicker.setValue(0);
        reset();
        // reset just hid the arrow, so it is shown again once data exists.
        dropButton.setVisibility(VISIBLE);
    }

    public int getSelectedItemPosition() {
        if (this.numberPicker == null) return -1;
        // The -2 and -1 states both come out as -1, meaning nothing selected.
        if (this.selectedIndex < 0) return -1;
        return this.selectedIndex;
    }

    public void reset() {
        this.dropButton.setVisibility(INVISIBLE);
        this.selectedIndex = -1;
        this.valueLabel.setText(placeholder);
    }

    /**
     * Counts how many copies of the letter fit in 90% of the screen width at the value text's
     * font: it starts at two letters, adds one at a time and stops at the first length over the
     * limit. At 1080 px the limit is 972 px; if an A measures 30 px, 33 letters (990 px) first
     * exceed it and 33 is returned. The result is at most 101.
     */
    public int getTextInBounds() {
        Paint paint = new Paint();
        paint.setTypeface(this.valueLabel.getTypeface());
        paint.setTextSize(this.valueLabel.getTextSize());
        final String sample = "A";
        paint.measureText(sample);

        final int pixelLimit = screenWidth * 9 / 10;

        String text = sample;
        final char letter = sample.charAt(0);
        for (int i = 0; i < 100; i++) {
            text += letter;
            if (paint.measureText(text) > pixelLimit) {
                break;
            }
        }

        return text.length();
    }

    /**
     * True while the dialog is open: colors the label and swaps the value background; updateViews
     * and the dismiss listener set it back to false.
     */
    public void setEffectsOnSpinner(boolean highlighted) {
        this.detailLabel.setTextColor(
                getContext().getResources().getColor(highlighted ? R.color.colorPrimaryDark : R.color.gray_text_darker)
        );
        this.valueLabel.setBackground(ContextCompat.getDrawable(
                getContext(),
                highlighted ? R.drawable.background_form_item_selected : R.drawable.background_form_item_unselected
        ));
    }

    public void setSelection(int pos) {
        // Position 0 and out-of-range positions are ignored; with four values only 1 to 3 change
        // the selection.
        if (pos > 0 && pos < this.values.length) {
            this.numberPicker.setValue(pos);
            this.selectedIndex = pos;
            this.valueLabel.setText(values[pos]);
        }
    }
}
