/*
 * Holds three integer constants named as resource ids, fixed at compile time.
 */
package app.res3;

public final class ResourceIds {
  public static final int firstResId = 2131231044;

  public static final int secondResId = 2131231399;

  public static final int thirdResId = 2131231674;
}
