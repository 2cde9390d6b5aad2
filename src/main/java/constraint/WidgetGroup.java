/*
 * Widget that holds a list of child widgets and keeps that list in step with each child's parent
 * link. Adding a child detaches it from its previous group, and reset, solver-variable reset and
 * layoutAll all walk down through the list.
 */
package constraint;

import java.util.ArrayList;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

/**
 * Base container class with a list of widgets
 */
public class WidgetGroup extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    /**
     * The previous parent must be a WidgetGroup or the cast throws. Removing the widget from it
     * also resets the widget, and only then is its parent set to this group.
     */
    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        if (widget.getParent() != null) {
            WidgetGroup previousGroup = (WidgetGroup) widget.getParent();
            previousGroup.removeChild(widget);
        }
        widget.setParent(this);
    }

    public void layoutAll() {
        ArrayList<ConstraintWidget> children = this.children;
        if (children == null) {
            return;
        }
        int count = children.size();
        // Only nested WidgetGroups are visited, recursively; other children are not touched.
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = this.children.get(i);
            if (widget instanceof WidgetGroup) {
                ((WidgetGroup)widget).layoutAll();
            }
        }
    }

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    /**
     * Removes the first equal entry and resets the widget, even when it was not in the list.
     */
    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        widget.reset();
    }

    @Override
    public void resetSolverVariables(Cache system) {
        super.resetSolverVariables(system);
        int childrenCount = children.size();
        for (int i = 0; i < childrenCount; i++) {
            ConstraintWidget widget = children.get(i);
            widget.resetSolverVariables(system);
        }
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    public void clearChildren() {
        children.clear();
    }

}
