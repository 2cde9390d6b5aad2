/*
 * Reads typed values from a Bundle, giving a default for absent keys, and writes one value under
 * the fixed key "value", choosing the put method from its runtime type.
 */
package app.util3;

import android.os.Bundle;

public final class BundleUtils {

   public static Object getBundleValue(Bundle bundle, String property, Class<?> expectedType, Object defaultValue) {
      Object value = bundle.get(property);
      // A key mapped to null also gets the default.
      if (value == null) {
         return defaultValue;
      } else if (expectedType.isAssignableFrom(value.getClass())) {
         return value;
      } else {
         throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", property, expectedType.getCanonicalName(), value.getClass().getCanonicalName()));
      }
   }

   public static void putBundleValue(Bundle bundle, Object value) {
      if (value instanceof Double) {
         bundle.putDouble("value", (Double)value);
      } else if (value instanceof Long) {
         bundle.putLong("value", (Long)value);
      } else {
         // Any other type, such as Integer or Boolean, is stored as its string, and a null value
         // throws NullPointerException here.
         bundle.putString("value", value.toString());
      }

   }
}
