package panels;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.realgear.multislidinguppanel.MultiSlidingUpPanelLayout;

/**
 * STAND-IN for the panel base class of the RealGear "MultiSlidingUpPanel" library (not served by
 * any registry), under the name this app imports. Only what the app calls is here.
 *
 * A panel is peakHeight pixels tall at the bottom of its MultiSlidingUpPanelLayout. Collapsed, only
 * its top strip shows and a tap on it expands the panel; expanded, a tap on the top strip collapses
 * it. Every change of state is reported to setAlertType(state).
 */
public abstract class SlidingPanelBase extends FrameLayout {
    private static final int STRIP_DP = 56;

    private int panelState = MultiSlidingUpPanelLayout.COLLAPSED;
    private int slideDirection = MultiSlidingUpPanelLayout.SLIDE_VERTICAL;
    private int peakHeight;

    public SlidingPanelBase(Context context, MultiSlidingUpPanelLayout panelLayout) {
        super(context);
        setClickable(true);
    }

    /** Builds the panel's content; called once when the panel is added to its layout. */
    public abstract void setupView();

    /** Styles the panel after setupView. */
    public abstract void applyWhiteBackground();

    /** Called with the new state after each expand or collapse. */
    public abstract void setAlertType(int state);

    public void setPanelState(int state) {
        panelState = state;
        applyState();
    }

    /** Only SLIDE_VERTICAL exists here. */
    public void setSlideDirection(int direction) {
        slideDirection = direction;
    }

    /** Height of the panel when expanded, in pixels. */
    public void setPeakHeight(int height) {
        peakHeight = height;
        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
            requestLayout();
        }
        applyState();
    }

    public int getPeakHeight() {
        return peakHeight;
    }

    private int stripHeight() {
        return Math.round(STRIP_DP * getResources().getDisplayMetrics().density);
    }

    private void applyState() {
        if (panelState == MultiSlidingUpPanelLayout.EXPANDED) {
            setTranslationY(0);
            setVisibility(VISIBLE);
        } else if (panelState == MultiSlidingUpPanelLayout.COLLAPSED) {
            setTranslationY(Math.max(0, peakHeight - stripHeight()));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private boolean onStrip(MotionEvent event) {
        return panelState == MultiSlidingUpPanelLayout.COLLAPSED || event.getY() <= stripHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onStrip(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onStrip(event)) {
            int next = panelState == MultiSlidingUpPanelLayout.EXPANDED
                    ? MultiSlidingUpPanelLayout.COLLAPSED : MultiSlidingUpPanelLayout.EXPANDED;
            setPanelState(next);
            setAlertType(next);
            return true;
        }
        return true;
    }
}
