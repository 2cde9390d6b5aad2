package resources;

/**
 * The value must match the generated id, which can shift between builds.
 */
public final class AppResIds {

    // Android resource id.
    public static final int ICON_RES_ID = 2131165382;
}
