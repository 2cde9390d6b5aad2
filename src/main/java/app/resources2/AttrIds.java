/*
 * Holds three fixed style attribute resource ids as plain integer constants.
 */
package app.resources2;

public final class AttrIds {
   public static final int STYLE_PRIMARY = 2130903086;
   public static final int STYLE_SECONDARY = 2130903661;
   public static final int STYLE_TERTIARY = 2130903907;
}
