/*
 * Exposes a BarcodeData, read through its public fields, as a ScreenRegion, deriving bounds from
 * its corner points.
 */
package app.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import ui.layout.ScreenRegion;

import vision.BarcodeData;

public final class AltBarcodeAdapter implements ScreenRegion {
   private final BarcodeData barcode;

   public AltBarcodeAdapter(BarcodeData barcode) {
      this.barcode = barcode;
   }

   @Override
   public final Rect getBounds() {
      if (this.barcode.cornerPoints == null) {
         return null;
      } else {
         int minX = Integer.MAX_VALUE;
         int maxX = Integer.MIN_VALUE;
         int minY = Integer.MAX_VALUE;
         int maxY = Integer.MIN_VALUE;

         for (int index = 0; index < this.barcode.cornerPoints.length; index++) {
            Point point = this.barcode.cornerPoints[index];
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
      return this.barcode.displayValue;
   }

   /**
    * Order maps to valueType and size to format.
    */
   @Override
   public final int getOrder() {
      return this.barcode.valueType;
   }

   @Override
   public final int getSize() {
      return this.barcode.format;
   }

   @Override
   public final Point[] getCorners() {
      return this.barcode.cornerPoints;
   }
}
