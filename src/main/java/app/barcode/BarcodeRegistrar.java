/*
 * Component factory that builds an e_2 from the BarcodeScannerOptions in the container; one shared
 * instance.
 */
package app.barcode;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import scanner.BarcodeScannerOptions;

public final class BarcodeRegistrar implements ComponentFactory<Object> {
   public static final BarcodeRegistrar INSTANCE = new BarcodeRegistrar();

   private BarcodeRegistrar() {
   }

   @Override
   public final Object create(ComponentContainer container) {
      return new com.google.mlkit.vision.barcode.internal.e_2(container.get(BarcodeScannerOptions.class));
   }
}
