/*
 * Labeled text input: an EditText with an optional detail label, configured from layout
 * attributes. readAttributes turns the attribute indexes into an input type, gravity, line count,
 * length limit, allowed characters and hint, and applyConfiguration pushes them onto the inflated
 * EditText. Input filters are rebuilt from the two stored filter fields whenever either setter
 * installs one, so a later call keeps the other filter. The detail label turns the primary color
 * while the enabled field has focus and gray otherwise.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.formulary;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlenia.yosoyubb.R;

import app.styleables.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class FormularyText extends ConstraintLayout {
    private TextView detailView;
    private EditText editText;
    private View helperView;

    /**
     * These are kept as fields so that getFiltersArray can combine both filters each time one is
     * replaced; null means that filter is off.
     */
    private InputFilter lengthFilter, characterFilter;

    private String hint, allowedCharacters, detailText;

    /**
     * These are set only in readAttributes. With no AttributeSet, inputType, verticalGravity and
     * maxChars stay 0, and a maxChars of 0 adds no length filter.
     */
    private int inputType, horizontalGravity, verticalGravity, lines, maxChars;

    private int textColor, disabledTextColor;

    private boolean showDetail;

    /**
     * Attributes are read first because initViews ends in applyConfiguration, which applies every
     * value they set.
     */
    public FormularyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.formulary_text, this);
        detailView = findViewById(R.id.tv_detail);
        editText = findViewById(R.id.et_data);
        helperView = findViewById(R.id.helper);
        textColor = getContext().getResources().getColor(R.color.gray_text_darker);
        disabledTextColor = getContext().getResources().getColor(R.color.toggle_gray_disabled);
        applyConfiguration();
    }

    // Rejects the whole input when any of its characters is not allowed
    private static CharSequence filterAllowedCharacters(String allowedCharacters, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning an empty string drops the whole inserted chunk, not just the bad characters,
        // while returning null keeps the input unchanged. With allowedCharacters "0123456789",
        // pasting "12a" inserts nothing and typing "7" is accepted; deletions have an empty source
        // and always pass.
        if (source != null && source.length() > 0)
            for (int i = 0; i < source.length(); i++)
                if (!allowedCharacters.contains(String.valueOf(source.charAt(i))))
                    return "";
        return null;
    }

    /**
     * Focus recolors the label only while the field is enabled; a disabled field keeps the
     * disabled color whatever its focus.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        if (editText.isEnabled()) {
            if (hasFocus) {
                detailView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                detailView.setTextColor(getResources().getColor(R.color.gray_text_darker));
            }
        } else {
            detailView.setTextColor(disabledTextColor);
        }
    }

    private enum Alignment {
        START, CENTER, END
    }

    private enum VerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    private enum InputMode {
        MODO_TEXT, MODO_TEXT_MULTI, MODO_NUMBER, MODO_PHONE, MODO_PASSWORD, MODO_VISIBLE_PASSWORD
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array;
        if (attrs != null) {
            array = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.textFieldAttrs, 0, 0);
            // Indexes into textFieldAttrs are: 0 allowed characters, 1 horizontal alignment, 2
            // vertical alignment, 3 hint, 4 lines (default 1), 5 max characters (default 0) and 6
            // input mode.
            lines = array.getInt(4, 1);
            maxChars = array.getInt(5, 0);
            allowedCharacters = array.getString(0);

            if (allowedCharacters == null)
                allowedCharacters = "";

            hint = array.getString(3);
            // Enum attributes are read as ordinals, so a value past the end of an enum makes
            // values()[] throw ArrayIndexOutOfBoundsException.
            InputMode mode = InputMode.values()[array.getInt(6, 0)];
            Alignment horizontalAlignment = Alignment.values()[array.getInt(1, 0)];
            VerticalAlignment verticalAlignment = VerticalAlignment.values()[array.getInt(2, 0)];
            array.recycle();

            // MODO_PHONE is handled by the final else. The multi-line and password modes store
            // only a flag or variation, and applyConfiguration adds TYPE_CLASS_TEXT to them.
            if (mode == InputMode.MODO_TEXT)
                inputType = InputType.TYPE_CLASS_TEXT;
            else if (mode == InputMode.MODO_TEXT_MULTI)
                inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            else if (mode == InputMode.MODO_NUMBER)
                inputType = InputType.TYPE_CLASS_NUMBER;
            else if (mode == InputMode.MODO_PASSWORD)
                inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD;
            else if (mode == InputMode.MODO_VISIBLE_PASSWORD)
                inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            else
                inputType = InputType.TYPE_CLASS_PHONE;

            if (lines > 1 && inputType != InputType.TYPE_CLASS_NUMBER)
                inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE;

            if (horizontalAlignment == Alignment.START)
                horizontalGravity = Gravity.START;
            else if (horizontalAlignment == Alignment.CENTER)
                horizontalGravity = Gravity.CENTER_HORIZONTAL;
            else
                horizontalGravity = Gravity.END;

            if (verticalAlignment == VerticalAlignment.TOP)
                verticalGravity = Gravity.TOP;
            else if (verticalAlignment == VerticalAlignment.CENTER)
                verticalGravity = Gravity.CENTER_VERTICAL;
            else
                verticalGravity = Gravity.BOTTOM;

            // A single line is shown at the height of two lines with its text centered vertically,
            // overriding the vertical alignment attribute.
            if (lines == 1) {
                lines = 2;
                verticalGravity = Gravity.CENTER_VERTICAL;
            }
            array = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.detailAttrs, 0, 0);
            detailText = array.getString(0);
            showDetail = detailText != null;
            array.recycle();
        } else {
            showDetail = true;
            detailText = "Detalle";
            lines = 2;
            horizontalGravity = Gravity.START;
            allowedCharacters = "";
        }
    }

    private void applyConfiguration() {
        if (showDetail)
            setTextDetail(detailText);
        else
            hideDetail();
        // Number and phone are full classes and are set as they are. The others are flags or
        // variations that need a class, so TYPE_CLASS_TEXT is OR-ed in; for example,
        // TYPE_TEXT_VARIATION_PASSWORD becomes a text password field.
        if (inputType == InputType.TYPE_CLASS_NUMBER || inputType == InputType.TYPE_CLASS_PHONE)
            editText.setInputType(inputType);
        else
            editText.setInputType(inputType | InputType.TYPE_CLASS_TEXT);
        editText.setGravity(horizontalGravity | verticalGravity);
        editText.setLines(lines);
        editText.setHint(hint);
        // Going through the setters builds the input filters, and each setter installs a filter
        // only when its value enables one.
        setMaxChars(maxChars);
        setAllowedCharacters(allowedCharacters);
        editText.setOnFocusChangeListener(this::onFocusChange);
    }

    /**
     * The character filter runs before the length filter, so a rejected chunk reaches the length
     * filter as empty text. With neither filter set, an empty array is returned.
     */
    private InputFilter[] getFiltersArray() {
        List<InputFilter> filtersList = new ArrayList<>();
        if (characterFilter != null)
            filtersList.add(characterFilter);
        if (lengthFilter != null)
            filtersList.add(lengthFilter);
        return filtersList.toArray(new InputFilter[]{});
    }

    /**
     * This also clears the helper's margins so the space kept for the label collapses;
     * setTextDetail restores a bottom margin.
     */
    public void hideDetail() {
        detailView.setVisibility(GONE);
        if (helperView.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) helperView.getLayoutParams()).setMargins(0, 0, 0, 0);
            helperView.requestLayout();
        }
    }

    /**
     * A non-null string is required, since isEmpty is called on it. An empty string installs no
     * new filter and leaves any filter from an earlier call in place.
     */
    public void setAllowedCharacters(String allowedCharacters) {
        this.allowedCharacters = allowedCharacters;
        if (!allowedCharacters.isEmpty()) {
            characterFilter = (source, start, end, dest, dstart, dend) -> filterAllowedCharacters(allowedCharacters, source, start, end, dest, dstart, dend);
            editText.setFilters(getFiltersArray());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
        detailView.setTextColor(enabled ? textColor : disabledTextColor);
    }

    /**
     * Only limits above 1 install a LengthFilter. A value of 0 or 1 changes only the stored number
     * and keeps whatever filter was set before.
     */
    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
        if (this.maxChars > 1) {
            lengthFilter = new InputFilter.LengthFilter(this.maxChars);
            editText.setFilters(getFiltersArray());
        }
    }

    /**
     * Shows the label and gives the helper a bottom margin of 10dp converted to pixels, for
     * example 20 px at density 2.0 or 27 px at 2.75 after truncation.
     */
    public void setTextDetail(String text) {
        double scale = getContext().getResources().getDisplayMetrics().density;
        detailText = text;
        detailView.setVisibility(VISIBLE);
        detailView.setText(text);
        detailView.setTextColor(getResources().getColor(R.color.gray_text_darker));
        if (helperView.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) helperView.getLayoutParams()).setMargins(0, 0, 0, (int) (10d * scale));
            helperView.requestLayout();
        }
    }

    public boolean hasText() {
        return editText.getText().toString().length() != 0;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Text watchers added through setTextWatcher fire for this change too.
     */
    public void setData(String data) {
        editText.setText(data);
    }

    /**
     * The index must lie within the current text length, or EditText throws
     * IndexOutOfBoundsException.
     */
    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /**
     * Each call adds another watcher, and earlier ones stay registered.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }
}
