/*
 * Two-toggle control in which one of the pair is checked at a time: the first starts checked, and
 * a click checks the clicked toggle, unchecks the other and then notifies the FilterListener if
 * one is set. selectFirst and selectSecond set the same state from code without calling the
 * listener. Labels come from XML attributes, or fixed defaults when no attributes are given.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.formulary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlenia.yosoyubb.R;

import app.styleables.StyleableAttrs;

public class FormularyFilter extends ConstraintLayout {

    public interface FilterListener {
        void onFirstSelected();

        void onSecondSelected();
    }

    // Views

    private ToggleButton firstToggle, secondToggle;

    // Datos
    private String firstLabel, secondLabel;

    private FilterListener listener;

    public FormularyFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.formulary_filter, this);

        firstToggle = findViewById(R.id.tb_first);
        secondToggle = findViewById(R.id.tb_second);

        setupListeners();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.formularyFilter, 0, 0);
            // Index 0 and 1 of the styleable give the two labels; a missing one stays null.
            this.firstLabel = typedArray.getString(0);
            this.secondLabel = typedArray.getString(1);
            typedArray.recycle();
        } else {
            this.firstLabel = "FILTER A";
            this.secondLabel = "FILTER B";
        }
    }

    /**
     * The same text is used for on, off and the current state, so checking a toggle never changes
     * its label.
     */
    private void setupToggle(ToggleButton toggle, String text) {
        toggle.setTextOff(text);
        toggle.setTextOn(text);
        toggle.setText(text);
    }

    private void setupListeners() {
        firstToggle.setChecked(true);
        secondToggle.setChecked(false);

        firstToggle.setOnClickListener(this::onFirstClicked);
        secondToggle.setOnClickListener(this::onSecondClicked);

        // Labels are applied after the checked state, replacing the text setChecked has just
        // written.
        setupToggle(firstToggle, firstLabel);
        setupToggle(secondToggle, secondLabel);
    }

    private void onFirstClicked(View view) {
        // ToggleButton has already flipped its own state on click, so re-checking here keeps a tap
        // on the selected toggle from unchecking it; the listener still fires in that case.
        firstToggle.setChecked(true);
        secondToggle.setChecked(false);
        if (this.listener != null)
            this.listener.onFirstSelected();
    }

    private void onSecondClicked(View view) {
        secondToggle.setChecked(true);
        firstToggle.setChecked(false);
        if (this.listener != null)
            this.listener.onSecondSelected();
    }

    public void selectFirst() {
        firstToggle.setChecked(true);
        secondToggle.setChecked(false);
    }

    public void selectSecond() {
        secondToggle.setChecked(true);
        firstToggle.setChecked(false);
    }

    public void setCallback(FilterListener listener) {
        this.listener = listener;
    }
}
