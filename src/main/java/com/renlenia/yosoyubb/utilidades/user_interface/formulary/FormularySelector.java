/*
 * Two-option selector: a pair of toggle buttons acts as one choice between left and right, with an
 * optional detail label. Attributes read in the constructor supply the button texts and the detail
 * text, and the inflated layout is then set up from them with the left option preselected. Clicks,
 * setData and setEnabled all change the checked states and then call updateColors, which derives
 * both toggles' text colors from their enabled and checked flags. selectedValue mirrors the choice
 * as 0 for left and 1 for right, and the optional listener hears only user clicks.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.formulary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlenia.yosoyubb.R;

import app.styleables.StyleableAttrs;

@SuppressWarnings("WeakerAccess")
public class FormularySelector extends ConstraintLayout {
    private View helperView;
    private TextView detailView;
    private ToggleButton leftToggle;
    private ToggleButton rightToggle;

    private SelectionListener listener;

    /**
     * Holds 0 when the left toggle is the choice and 1 when the right one is; it starts at 0,
     * matching the left toggle that setupViews checks.
     */
    private short selectedValue;
    private int selectedTextColor, normalTextColor, disabledTextColor;

    private String leftText, rightText, detailText;
    private boolean showDetail;

    /**
     * readAttributes must run before initViews, because setupViews applies leftText, rightText,
     * detailText and showDetail as soon as the layout is inflated.
     */
    public FormularySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.formulary_selector, this);
        selectedTextColor = getContext().getResources().getColor(R.color.colorPrimaryDark);
        normalTextColor = getContext().getResources().getColor(R.color.gray_text_darker);
        disabledTextColor = getContext().getResources().getColor(R.color.toggle_gray_disabled);
        helperView = findViewById(R.id.helper);
        detailView = findViewById(R.id.tv_detail);
        leftToggle = findViewById(R.id.tb_left);
        rightToggle = findViewById(R.id.tb_right);
        setupViews();
    }

    /**
     * A ToggleButton flips its own checked state before this listener runs, so forcing true keeps
     * a tapped, already selected left option selected instead of leaving neither checked. The
     * listener is told on every tap, even when the choice did not change.
     */
    private void onLeftClick(View view) {
        leftToggle.setChecked(true);
        rightToggle.setChecked(false);
        selectedValue = 0;
        updateColors();
        if (listener != null)
            listener.onLeftSelected();
    }

    private void onRightClick(View view) {
        rightToggle.setChecked(true);
        leftToggle.setChecked(false);
        selectedValue = 1;
        updateColors();
        if (listener != null)
            listener.onRightSelected();
    }

    public interface SelectionListener {
        void onLeftSelected();

        void onRightSelected();
    }

    /**
     * The two styleable arrays are read separately: indexes 0 and 1 of selectorAttrs give the left
     * and right texts, and index 0 of detailAttrs gives the label. Without an AttributeSet,
     * placeholder texts are used and the detail label is shown.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array;
        if (attrs != null) {
            array = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.selectorAttrs, 0, 0);
            leftText = array.getString(0);
            rightText = array.getString(1);
            array.recycle();
            array = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.detailAttrs, 0, 0);
            detailText = array.getString(0);
            // A missing detail attribute hides the label.
            showDetail = detailText != null;
            array.recycle();
        } else {
            showDetail = true;
            detailText = "Detalle";
            leftText = "IZQUIERDA";
            rightText = "DERECHA";
        }
    }

    /**
     * Giving textOff, textOn and the current text the same string keeps the label fixed whatever
     * the checked state.
     */
    private void setToggleText(ToggleButton button, String text) {
        button.setTextOff(text);
        button.setTextOn(text);
        button.setText(text);
    }

    private void setupViews() {
        detailView.setVisibility(showDetail ? VISIBLE : GONE);
        if (showDetail) {
            detailView.setText(detailText);
            detailView.setTextColor(getResources().getColor(R.color.gray_text_darker));
        } else if (helperView.getLayoutParams() instanceof MarginLayoutParams) {
            // Without a detail label the helper view needs no bottom spacing
            ((MarginLayoutParams) helperView.getLayoutParams()).setMargins(0, 0, 0, 0);
            helperView.requestLayout();
        }
        // The left option starts selected, and colors are applied only after the checked states
        // are set, since updateColors reads them.
        leftToggle.setChecked(true);
        rightToggle.setChecked(false);
        updateColors();
        leftToggle.setOnClickListener(this::onLeftClick);
        rightToggle.setOnClickListener(this::onRightClick);
        setToggleText(leftToggle, leftText);
        setToggleText(rightToggle, rightText);
    }

    /**
     * A disabled toggle gets the disabled color whether or not it is checked; an enabled one gets
     * the selected color when checked and the normal color otherwise.
     */
    private void updateColors() {
        if (leftToggle.isEnabled())
            leftToggle.setTextColor(leftToggle.isChecked() ? selectedTextColor : normalTextColor);
        else
            leftToggle.setTextColor(disabledTextColor);
        if (rightToggle.isEnabled())
            rightToggle.setTextColor(rightToggle.isChecked() ? selectedTextColor : normalTextColor);
        else
            rightToggle.setTextColor(disabledTextColor);
    }

    /**
     * Sets the choice in code without calling the listener. Any value other than 0 or 1 is ignored
     * and keeps the current choice; for example, setData((short) 2) changes nothing.
     */
    public void setData(short value) {
        if (value == 0 || value == 1) {
            selectedValue = value;
            if (value == 0) {
                leftToggle.setChecked(true);
                rightToggle.setChecked(false);
            } else {
                rightToggle.setChecked(true);
                leftToggle.setChecked(false);
            }
            updateColors();
        }
    }

    /**
     * Enables or disables both toggles, dims the detail label with them, then recolors the toggles
     * so their text matches the new enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        leftToggle.setEnabled(enabled);
        rightToggle.setEnabled(enabled);
        detailView.setTextColor(enabled ? normalTextColor : disabledTextColor);
        updateColors();
    }

    /**
     * Returns the last choice made by a click or by setData, widened from short.
     */
    public int getSelected() {
        return selectedValue;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
