/*
 * Text view that shows a bold, centered label whose text, background color and text color come
 * from a ColoredTag. The background is the background_status drawable, recolored for each tag.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.renlenia.yosoyubb.R;

import tags.ColoredTag;
import tags.PlainTag;

@SuppressWarnings("WeakerAccess")
public class TagView extends AppCompatTextView {
    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    private void initStyle() {
        setTypeface(null, Typeface.BOLD);
        setGravity(Gravity.CENTER);
        // Padding values are raw pixels, not dp, so the gap is physically smaller on denser
        // screens; the text size is in sp.
        setPadding(10, 0, 10, 0);
        setTextSize(14f);
    }

    public void setTag(PlainTag tag) {
        throw null;
    }

    /**
     * Both colors are strings parsed with Color.parseColor, which accepts forms such as #RRGGBB
     * and #AARRGGBB and throws IllegalArgumentException otherwise.
     */
    public void setTag(ColoredTag tag) {
        int backgroundColor = Color.parseColor(tag.getBackgroundColor());
        // mutate gives this view its own drawable state, so recoloring does not change other views
        // that use the same resource. Shape, gradient and plain color drawables are recolored; any
        // other kind keeps its resource colors.
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.background_status).mutate();
        if (background instanceof ShapeDrawable)
            ((ShapeDrawable) background).getPaint().setColor(backgroundColor);
        else if (background instanceof GradientDrawable)
            ((GradientDrawable) background).setColor(backgroundColor);
        else if (background instanceof ColorDrawable)
            ((ColorDrawable) background).setColor(backgroundColor);
        setText(tag.getText());
        setBackground(background);
        setTextColor(Color.parseColor(tag.getTextColor()));
    }
}
