/*
 * Holds one box's bounds and paints for drawing, together with its text entries, and wraps strings
 * to fit the box width. The constructor builds a fill paint, a 4-pixel stroke paint and regular
 * and bold text paints of one size and color. Texts and their bold flags start as a single empty,
 * non-bold entry and can be replaced only when the layout is editable. wrapText wraps at word
 * boundaries, while wrapAdaptive switches to per-character wrapping when a word cannot fit.
 */
package ui.calendar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.renlenia.yosoyubb.R;

import java.util.ArrayList;

public class TextLayout {
    /**
     * paintFor reads flags with the same index used for texts; setTexts replaces the two arrays
     * together.
     */
    private String[] texts;
    private boolean[] flags;
    private final boolean editable;
    private final Paint fillPaint;
    private final Paint strokePaint;
    private final RectF bounds;
    private final Paint textPaint;
    private final RectF innerBounds;
    private final float density;
    private final int index;
    private final Paint boldPaint;

    public TextLayout(Context context, int index, RectF bounds, RectF innerBounds, int fillColor, int strokeColor, float textSize, boolean editable) {
        this.bounds = bounds;
        this.innerBounds = innerBounds;
        this.index = index;
        this.editable = editable;
        this.texts = new String[1];
        this.texts[0] = "";
        this.flags = new boolean[1];
        this.density = context.getResources().getDisplayMetrics().density;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(fillColor);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStrokeWidth(4.0f);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text_darker));
        this.boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boldPaint.setTextSize(textSize);
        this.boldPaint.setColor(ContextCompat.getColor(context, R.color.gray_text_darker));
        this.boldPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    /**
     * Adds a space after every token and removes the last one, giving n token widths plus n-1
     * gaps.
     */
    private float measureWidth(String[] tokens, Paint paint) {
        float spaceWidth = paint.measureText(" ");
        float totalWidth = 0.0f;
        for (String token : tokens) {
            totalWidth += paint.measureText(token);
            totalWidth += spaceWidth;
        }
        return totalWidth - spaceWidth;
    }

    /**
     * Greedy word wrap. Example: with maxWidth 100, a space width of 5 and three words of width
     * 40, the running width goes 45, 90, 135. The first two words form a line and the third starts
     * the next. A word wider than maxWidth is never split and ends up on a line of its own.
     */
    private ArrayList<String> wrapWords(String text, int maxWidth, Paint paint) {
        String trimmed = text.trim();
        float spaceWidth = paint.measureText(" ");
        String[] tokens = trimmed.split("\\s+");
        ArrayList<String> result = new ArrayList<>();
        float totalWidth = measureWidth(tokens, paint);
        // The whole trimmed text stays as one line when it fits.
        if (totalWidth <= maxWidth) {
            result.add(trimmed);
        } else {
            float currentWidth = 0.0f;
            StringBuilder builder = new StringBuilder();
            for (String token : tokens) {
                float tokenWidth = paint.measureText(token);
                currentWidth += tokenWidth + spaceWidth;
                if (currentWidth > maxWidth && builder.length() > 0) {
                    result.add(builder.toString().trim());
                    // A new line's width starts without a trailing space, because the next word
                    // adds its own.
                    currentWidth = tokenWidth;
                    builder.setLength(0);
                    builder.append(token);
                } else {
                    // The leading space this adds to a line is removed by trim when the line is
                    // emitted.
                    builder.append(" ");
                    builder.append(token);
                }
            }
            result.add(builder.toString().trim());
        }
        return result;
    }

    /**
     * Splitting on the empty pattern yields single characters. A new line starts whenever the next
     * character would push the width past maxWidth.
     */
    private ArrayList<String> wrapChars(String text, int maxWidth, Paint paint) {
        String[] chars = text.trim().split("");
        ArrayList<String> result = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        float currentWidth = 0.0f;
        for (String ch : chars) {
            float charWidth = paint.measureText(ch);
            currentWidth += charWidth;
            if (currentWidth > maxWidth) {
                result.add(builder.toString());
                builder.setLength(0);
                builder.append(ch);
                currentWidth = charWidth;
            } else {
                builder.append(ch);
            }
        }
        result.add(builder.toString());
        return result;
    }

    /**
     * Equality and the hash use only the index; bounds, paints and texts are ignored.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        TextLayout that = (TextLayout) other;
        return index == that.index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    /**
     * Returns the bold paint when flags[index] is set and the regular paint otherwise; index must
     * lie within flags.
     */
    public Paint paintFor(int index) {
        if (this.flags[index]) return boldPaint;
        return textPaint;
    }

    /**
     * Ascent is negative, so descent minus ascent gives the full line height. It is measured on
     * the regular paint, which has the same size as the bold one.
     */
    public float lineHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * Stores both arrays by reference. On a non-editable layout the call does nothing and the
     * initial empty entry stays.
     */
    public void setTexts(String[] texts, boolean[] flags) {
        if (!editable) return;
        this.texts = texts;
        this.flags = flags;
    }

    public ArrayList<String> wrapText(String text, boolean bold) {
        // Width is taken as positive even if right lies left of left, and 9 dp of padding is
        // subtracted. Example: density 2 and a 120 px box give 102 px.
        int containerWidth = (int) (bounds.right - bounds.left);
        if (containerWidth < 0) {
            containerWidth = -containerWidth;
        }
        int adjustedWidth = (int) (containerWidth - density * 9.0f);
        Paint paint;
        if (bold) {
            paint = boldPaint;
        } else {
            paint = textPaint;
        }
        return wrapWords(text.trim(), adjustedWidth, paint);
    }

    /**
     * Uses 7 dp of padding instead of 9.
     */
    public ArrayList<String> wrapAdaptive(String text, boolean bold) {
        Paint paint;
        if (bold) {
            paint = boldPaint;
        } else {
            paint = textPaint;
        }
        int containerWidth = (int) (bounds.right - bounds.left);
        if (containerWidth < 0) {
            containerWidth = -containerWidth;
        }
        int adjustedWidth = (int) (containerWidth - density * 7.0f);
        String[] tokens = text.split("\\s+");
        ArrayList<String> result = new ArrayList<>();
        // A single word wider than the box forces character-level wrapping
        boolean needsCharWrap = false;
        for (String token : tokens) {
            if (paint.measureText(token) > adjustedWidth) {
                needsCharWrap = true;
                break;
            }
        }
        // When any word is too wide, every word is character-wrapped separately, so each word
        // starts its own line. Otherwise the whole text is wrapped by words.
        if (needsCharWrap) {
            for (String token : tokens) {
                result.addAll(wrapChars(token, adjustedWidth, paint));
            }
        } else {
            result = wrapWords(text, adjustedWidth, paint);
        }
        return result;
    }

    public RectF getInnerBounds() {
        return innerBounds;
    }

    public int getIndex() {
        return index;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public RectF getBounds() {
        return bounds;
    }

    public String[] getTexts() {
        return texts;
    }

    public boolean isEditable() {
        return editable;
    }
}
