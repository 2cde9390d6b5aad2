/*
 * Gives names to the attribute arrays generated for the app's own views, so view code reaches them
 * through these fields and reads each entry at the documented index of its TypedArray;
 * formularyDetail and detailAttrs are the very same array under two names, so their indexes are
 * always the same.
 */
package app.styleables;

import com.renlenia.yosoyubb.R;

/**
 * Styleables of the app's own controls (res/values/attrs_copies.xml). The views read them by index,
 * in the order the attrs are declared there.
 */
public final class StyleableAttrs {
    /** 0 icon, 1 comment, 2 title. */
    public static final int[] menuButtonAttrs = R.styleable.MenuButton;
    /** 0 size in dp. */
    public static final int[] timerAttrs = R.styleable.UITimerViewPass;
    /** 0 first label, 1 second label. */
    public static final int[] formularyFilter = R.styleable.FormularyFilter;
    /** 0 left text, 1 right text. */
    public static final int[] selectorAttrs = R.styleable.FormularySelector;
    /** 0 allowed characters, 1 horizontal alignment, 2 vertical alignment, 3 hint, 4 lines, 5 max chars, 6 input mode. */
    public static final int[] textFieldAttrs = R.styleable.FormularyText;
    /** 0 detail label. */
    public static final int[] formularyDetail = R.styleable.FormularyDetail;
    /** The same detail label, under the name some views use. */
    public static final int[] detailAttrs = R.styleable.FormularyDetail;
    /** 0 text shown while empty. */
    public static final int[] formularyEmpty = R.styleable.FormularyEmpty;
    /** 0 icon. */
    public static final int[] formularyIcon = R.styleable.FormularyIcon;
    /** 0 mode: date, time or both. */
    public static final int[] formularyDateTime = R.styleable.FormularyDateTime;

    /**
     * The private constructor keeps the class a holder of constants with no instances.
     */
    private StyleableAttrs() {
    }
}
