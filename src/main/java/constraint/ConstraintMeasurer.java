/*
 * Pins a child widget's edges straight into a LinearSystem and marks that axis as already resolved
 * on the child. An axis is handled only when the child is MATCH_PARENT on it and the container is
 * not WRAP_CONTENT. Each axis is handled on its own, so one axis can end fixed while the other
 * stays UNKNOWN. A bit-mask test helper sits alongside.
 */
package constraint;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public class ConstraintMeasurer {

    static boolean[] flags = new boolean[3];

    /**
     * Resolutions start unknown so an axis not pinned here stays unresolved.
     */
    static void measureMatchParent(ConstraintWidgetContainer container, LinearSystem system, ConstraintWidget child) {
        child.mHorizontalResolution = ConstraintWidget.UNKNOWN;
        child.mVerticalResolution = ConstraintWidget.UNKNOWN;
        // The container's width becomes the right edge, so this branch needs a container that is
        // not WRAP_CONTENT horizontally. With container width 100, left margin 8 and right margin
        // 12, l is 8 and r is 88, giving an 80-wide child.
        if (container.mListDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                && child.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int l = child.mLeft.mMargin;
            int r = container.getWidth() - child.mRight.mMargin;

            // The anchors' solver variables are created first so that getSolverVariable returns a
            // variable the equalities can fix.
            system.createObjectVariable(child.mLeft);
            system.createObjectVariable(child.mRight);
            system.addEquality(child.mLeft.getSolverVariable(), l);
            system.addEquality(child.mRight.getSolverVariable(), r);
            // resolved directly, without the solver
            child.mHorizontalResolution = 2;
            child.setHorizontalDimension(l, r);
        }

        if (container.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                && child.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int t = child.mTop.mMargin;
            int b = container.getHeight() - child.mBottom.mMargin;

            system.createObjectVariable(child.mTop);
            system.createObjectVariable(child.mBottom);
            system.addEquality(child.mTop.getSolverVariable(), t);
            system.addEquality(child.mBottom.getSolverVariable(), b);

            // The baseline is pinned only when the child has a positive baseline distance or is
            // gone, at top plus that distance.
            if (child.getBaselineDistance() > 0 || child.getVisibility() == ConstraintWidget.GONE) {
                system.createObjectVariable(child.mBaseline);
                // With top 4 and a baseline distance of 10 the baseline is fixed at 14; a gone
                // child with distance 0 gets its baseline at the top.
                system.addEquality(child.mBaseline.getSolverVariable(), t + child.getBaselineDistance());
            }
            // resolved directly, without the solver
            child.mVerticalResolution = 2;
            child.setVerticalDimension(t, b);
        }
    }

    /**
     * True only when every bit of flag is also set in value. Value 6 with flag 4 gives true, value
     * 6 with flag 5 gives false, and flag 0 always gives true.
     */
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
