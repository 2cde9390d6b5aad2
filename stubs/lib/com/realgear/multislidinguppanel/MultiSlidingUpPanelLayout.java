package com.realgear.multislidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import panels.SlidingPanelBase;

/**
 * STAND-IN, not the RealGear "MultiSlidingUpPanel" library (which no registry serves): a small
 * working replacement of the members this app uses. The layout holds the screen's content and
 * panels that slide up over it from the bottom edge. Adding a panel builds its view
 * (setupView, then applyWhiteBackground) and stacks it at the bottom.
 */
public class MultiSlidingUpPanelLayout extends FrameLayout {
    /** Panel states. */
    public static final int EXPANDED = 0;
    public static final int COLLAPSED = 1;
    public static final int HIDDEN = 2;
    /** The one slide direction: up from the bottom edge. */
    public static final int SLIDE_VERTICAL = 0;

    public MultiSlidingUpPanelLayout(Context context) {
        super(context);
    }

    public MultiSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPanel(SlidingPanelBase panel) {
        panel.setupView();
        panel.applyWhiteBackground();
        // A peak height of zero or less makes the panel fill the layout. Nothing here ever slides
        // or hides a panel, unlike the library's panels, which slide.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                panel.getPeakHeight() > 0 ? panel.getPeakHeight() : ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM);
        addView(panel, params);
    }
}
