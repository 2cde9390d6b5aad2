/*
 * Exposes a BarcodeInfo, read through its getters, as a ScreenRegion, deriving bounds from its
 * corner points.
 */
package app.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import ui.layout.ScreenRegion;

import vision.BarcodeInfo;

public final class BarcodeAdapter implements ScreenRegion {
   private final BarcodeInfo barcode;

   public BarcodeAdapter(BarcodeInfo barcode) {
      this.barcode = barcode;
   }

   @Override
   public final Rect getBounds() {
      Point[] corners = this.barcode.getCornerPoints();
      if (corners == null) {
         return null;
      } else {
         int minX = Integer.MAX_VALUE;
         int maxX = Integer.MIN_VALUE;
         int minY = Integer.MAX_VALUE;
         int maxY = Integer.MIN_VALUE;

         for (Point point : corners) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
         }

         return new Rect(minX, minY, maxX, maxY);
      }
   }

   @Override
   public final String getLabel() {
      return this.barcode.getDisplayValue();
   }

   /**
    * Order maps to the value type and size to the format.
    */
   @Override
   public final int getOrder() {
      return this.barcode.getValueType();
   }

   @Override
   public final int getSize() {
      return this.barcode.getFormat();
   }

   @Override
   public final Point[] getCorners() {
      return this.barcode.getCornerPoints();
   }
}
