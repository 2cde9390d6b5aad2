/*
 * Holds two fixed color resource ids as plain integer constants.
 */
package app.resources2;

public final class ColorIds {
   public static final int COLOR_PRIMARY = 2131099739;
   public static final int COLOR_SECONDARY = 2131099740;
}
