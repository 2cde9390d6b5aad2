/*
 * Helper widget that sizes its child widgets through the measurer of its parent
 * ConstraintWidgetContainer and keeps padding, margin and offset values for a layout to read.
 * measureWidget and measureChildren both fill the one shared measureSpec, call the measurer, then
 * copy the measured size back onto the widget. Start and end padding end up in resolvedStart and
 * resolvedEnd, either set directly or swapped for right-to-left by applyRtlPadding.
 * updateConstraints only flags each child as belonging to a virtual layout.
 */
package constraint;

import java.util.HashSet;

import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Guideline;
import androidx.constraintlayout.core.widgets.HelperWidget;

public class VirtualLayout extends HelperWidget {
    private int margin = 0;
    private int extraMargin = 0;

    private int padding = 0;
    private int extraPadding = 0;

    private int paddingStart = 0;
    private int paddingEnd = 0;
    private int resolvedStart = 0;
    private int resolvedEnd = 0;
    private boolean measured = false;
    private int startOffset = 0;
    private int endOffset = 0;

    /**
     * Reused for every measure call, so its measured values hold only for the widget measured last
     * and must be copied out before the next call.
     */
    protected BasicMeasure.Measure measureSpec = new BasicMeasure.Measure();
    /**
     * Filled lazily by measureWidget and kept for later calls; measureChildren looks the measurer
     * up again into a local instead.
     */
    BasicMeasure.Measurer measurer = null;


    /**
     * The parent's measurer is fetched once and cached; without one nothing is measured. The
     * measured size and baseline are then written back onto the widget.
     */
    protected void measureWidget(ConstraintWidget widget, ConstraintWidget.DimensionBehaviour horizontalBehavior, int horizontalDimension, ConstraintWidget.DimensionBehaviour verticalBehavior, int verticalDimension) {
        // The cast requires the parent to be a ConstraintWidgetContainer; any other parent type
        // throws ClassCastException.
        if (measurer == null && getParent() != null) {
            measurer = ((ConstraintWidgetContainer) getParent()).getMeasurer();
        }
        // With no parent, or a parent that gives no measurer, the widget keeps its current size
        // and baseline.
        if (measurer == null) return;
        measureSpec.horizontalBehavior = horizontalBehavior;
        measureSpec.verticalBehavior = verticalBehavior;
        measureSpec.horizontalDimension = horizontalDimension;
        measureSpec.verticalDimension = verticalDimension;
        measurer.measure(widget, measureSpec);
        widget.setWidth(measureSpec.measuredWidth);
        widget.setHeight(measureSpec.measuredHeight);
        widget.setHasBaseline(measureSpec.measuredHasBaseline);
        widget.setBaselineDistance(measureSpec.measuredBaseline);
    }

    /**
     * Returns false only when there is no parent or the parent gives no measurer; otherwise it
     * returns true, even when every child was skipped.
     */
    protected boolean measureChildren() {
        BasicMeasure.Measurer measurer = null;

        if (this.mParent != null) {
            measurer = ((ConstraintWidgetContainer) this.mParent).getMeasurer();
        }

        if (measurer == null) {
            return false;
        }

        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget child = mWidgets[i];

            if (child == null) {
                continue;
            }
            if (child instanceof Guideline) {
                continue;
            }

            ConstraintWidget.DimensionBehaviour widthBehavior = child.getDimensionBehaviour(ConstraintWidget.HORIZONTAL);
            ConstraintWidget.DimensionBehaviour heightBehavior = child.getDimensionBehaviour(ConstraintWidget.VERTICAL);
            // children matching constraints in both directions are not measured here
            boolean canMeasure = widthBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && child.mMatchConstraintDefaultWidth != ConstraintWidget.MATCH_CONSTRAINT_WRAP &&
                    heightBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && child.mMatchConstraintDefaultHeight != ConstraintWidget.MATCH_CONSTRAINT_WRAP;

            // A child is skipped only when both axes are MATCH_CONSTRAINT and neither default is
            // MATCH_CONSTRAINT_WRAP; a child with one fixed or wrapping axis is still measured on
            // both.
            if (canMeasure) {
                continue;
            }

            // A remaining MATCH_CONSTRAINT axis is measured as WRAP_CONTENT, so the measurer
            // reports the content's own size on it; the child's current size goes in as the
            // dimension.
            if (widthBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                widthBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }

            if (heightBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                heightBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }

            measureSpec.horizontalBehavior = widthBehavior;
            measureSpec.verticalBehavior = heightBehavior;
            measureSpec.horizontalDimension = child.getWidth();
            measureSpec.verticalDimension = child.getHeight();
            measurer.measure(child, measureSpec);

            child.setWidth(measureSpec.measuredWidth);
            child.setHeight(measureSpec.measuredHeight);
            child.setBaselineDistance(measureSpec.measuredBaseline);
        }

        return true;
    }

    public void setOffsets(int x, int y) {
        startOffset = x;
        endOffset = y;
    }

    /**
     * Copies one value into all six padding and margin fields but leaves resolvedStart and
     * resolvedEnd as they were until another setter or applyRtlPadding writes them.
     */
    public void setPadding(int value) {
        padding = value;
        margin = padding;
        extraPadding = padding;
        extraMargin = padding;
        paddingStart = padding;
        paddingEnd = padding;
    }

    /**
     * Sets padding and resolvedStart only; paddingStart, which applyRtlPadding reads, is not
     * changed.
     */
    public void setStartPadding(int padding) {
        this.padding = padding;
        this.resolvedStart = padding;
    }

    /**
     * Sets extraPadding and resolvedEnd only; paddingEnd is not changed.
     */
    public void setEndPadding(int padding) {
        this.extraPadding = padding;
        this.resolvedEnd = padding;
    }

    /**
     * Writes the same value to both resolved sides and to paddingStart, leaving paddingEnd alone.
     */
    public void setResolvedPadding(int padding) {
        this.paddingStart = padding;
        this.resolvedStart = padding;
        this.resolvedEnd = padding;
    }

    public void applyRtlPadding(boolean rtl) {
        // Runs only when either side is positive; with both at 0 the resolved values stay as they
        // are. With paddingStart 4 and paddingEnd 10, rtl gives resolvedStart 10 and resolvedEnd
        // 4, and left-to-right gives 4 and 10.
        if (paddingStart > 0 || paddingEnd > 0) {
            if (rtl) {
                resolvedStart = paddingEnd;
                resolvedEnd = paddingStart;
            } else {
                resolvedStart = paddingStart;
                resolvedEnd = paddingEnd;
            }
        }
    }

    /**
     * Null slots are skipped; each remaining child is marked as placed inside a virtual layout.
     */
    public void invalidateChildren() {
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget child = mWidgets[i];

            if (child == null) {
                continue;
            }

            child.setInVirtualLayout(true);
        }
    }

    /**
     * Returns true as soon as any slot below mWidgetsCount is found in the set; an empty set or no
     * children gives false.
     */
    public boolean containsAnyChild(HashSet<ConstraintWidget> widgets) {
        for (int i = 0; i < mWidgetsCount; i++) {
            if (widgets.contains(mWidgets[i])) {
                return true;
            }
        }
        return false;
    }

    public void onBounds(int x1, int y1, int x2, int y2) {}

    /**
     * The value changes only through setMeasured; nothing in this class sets it to true.
     */
    public boolean isMeasured() {
        return measured;
    }

    protected void setMeasured(boolean value) {
        measured = value;
    }

    public void setExtraMargin(int value) {
        this.extraMargin = value;
    }

    public void setPaddingEnd(int value) {
        this.paddingEnd = value;
    }

    public void setMargin(int value) {
        this.margin = value;
    }

    @Override
    public void updateConstraints(ConstraintWidgetContainer container) {
        invalidateChildren();
    }

    public int getEndOffset() {
        return endOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getExtraMargin() {
        return extraMargin;
    }

    public int getResolvedStart() {
        return resolvedStart;
    }

    public int getResolvedEnd() {
        return resolvedEnd;
    }

    public int getMargin() {
        return margin;
    }
}
