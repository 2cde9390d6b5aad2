// Stand-in: the selection helper of androidx.emoji2.viewsintegration.EmojiInputFilter
// (updateSelection), which emoji2-views-helper keeps package-private. Only what EmojiTextWatcher calls.
package app.emoji;

import android.text.Selection;
import android.text.Spannable;

final class SelectionHelper {
    private SelectionHelper() {}

    /** Restores a selection saved before the text was reprocessed; a negative end is left out. */
    static void updateSelection(Spannable spannable, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }
}
