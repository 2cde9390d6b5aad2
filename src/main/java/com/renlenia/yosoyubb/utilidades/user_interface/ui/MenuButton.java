/*
 * Menu entry view: an inflated container with an icon, a title and an optional comment, set up
 * once from layout attributes. applyLayout edits a ConstraintSet cloned from the inner container,
 * centering the title when there is no comment and biasing it to the end of its range when there
 * is one. It then sets the texts, the icon and a state-based elevation animator. Click listeners
 * go to the inner container rather than to this view.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.ui;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.renlenia.yosoyubb.R;

import app.styleables.StyleableAttrs;

@SuppressWarnings("WeakerAccess")
public class MenuButton extends ConstraintLayout {
    private ConstraintLayout container;
    private ImageView iconView;
    private TextView titleView, commentView;

    private String title, comment;

    private int iconResource;

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflation because applyLayout, called at the end of
        // initViews, uses title, comment and iconResource.
        readAttributes(context, attrs, 0);
        initViews();
    }

    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.ui_menu_button, this);
        titleView = findViewById(R.id.tv_text);
        commentView = findViewById(R.id.tv_comment);
        iconView = findViewById(R.id.iv_icon);
        container = findViewById(R.id.view);
        applyLayout();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a;
        if (attrs != null) {
            a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.menuButtonAttrs, 0, 0);
            title = a.getString(2);
            comment = a.getString(1);
            // Index 0 is the icon, 1 the comment and 2 the title; -1 marks an absent icon, which
            // leaves the icon view untouched.
            iconResource = a.getResourceId(0, -1);
            a.recycle();
        } else {
            title = "";
            comment = "";
        }
    }

    private void applyLayout() {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(container);
        // Only a missing attribute gives null. The no-attributes path sets an empty comment, which
        // keeps the comment view visible and the title biased.
        if (comment == null) {
            // Without a comment the title is centered and tied to the bottom of the container
            cs.setVisibility(commentView.getId(), GONE);
            cs.setVerticalBias(titleView.getId(), 0.5f);
            cs.connect(titleView.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, 0);
        } else {
            commentView.setVisibility(VISIBLE);
            // A bias of 1.0 moves the title to the end of its vertical constraint range.
            cs.setVerticalBias(titleView.getId(), 1.0f);
        }
        // The constraint changes take effect only here, before the texts are set.
        cs.applyTo(container);
        commentView.setText(comment);
        titleView.setText(title);
        if (iconResource != -1)
            iconView.setBackgroundResource(iconResource);
        // Changes the container's elevation according to the view states listed in the
        // view_elevation animator.
        container.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.view_elevation));
    }

    public void setOnClick(OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    /**
     * The listener is sent to the inner container so that the view with the elevation animator
     * receives the click; setOnClick does the same.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        container.setOnClickListener(listener);
    }
}
