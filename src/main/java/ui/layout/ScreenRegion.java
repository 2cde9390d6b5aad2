/*
 * Interface for a labelled screen area that exposes its bounds, size, corner points and order.
 */
package ui.layout;

import android.graphics.Point;
import android.graphics.Rect;

public interface ScreenRegion {
   String getLabel();

   Rect getBounds();

   int getSize();

   Point[] getCorners();

   int getOrder();
}
