/*
 * Watches edits to an EditText and runs EmojiCompat over just the inserted text, so emoji spans
 * are added as the user types. If EmojiCompat has not finished loading, it registers an init
 * callback that holds the EditText weakly and reprocesses the whole text once loading succeeds.
 * The enabled flag and EmojiCompat's configured state decide whether any processing happens.
 */
package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiTextWatcher implements TextWatcher {

    private final EditText editText;
    private final boolean forceEnabled;
    private boolean enabled;
    /**
     * These defaults mean no limit on emoji per call and the library's default replacement
     * strategy, and both are passed on to process.
     */
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int replaceStrategy = EmojiCompat.REPLACE_STRATEGY_DEFAULT;
    private EmojiCompat.InitCallback initCallback;

    EmojiTextWatcher(EditText editText, boolean forceEnabled) {

        this.editText = editText;
        this.forceEnabled = forceEnabled;
        this.enabled = true;
    }

    /**
     * The callback is created once and reused, so repeated edits while loading hand EmojiCompat
     * the same callback object.
     */
    private EmojiCompat.InitCallback getInitCallback() {
        if (initCallback == null) {
            initCallback = new WeakEditTextCallback(editText);
        }
        return initCallback;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            // Any pending init callback is unregistered on every toggle, and on re-enable the text
            // is reprocessed only if loading already succeeded.
            if (initCallback != null) {
                EmojiCompat.get().unregisterInitCallback(initCallback);
            }
            this.enabled = enabled;
            if (enabled) {
                refreshSpans(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Intentionally empty
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        // Replacing 5 characters with 2 gives before 5 > after 2, so the edit is skipped;
        // non-Spannable text cannot take spans.
        if (editText.isInEditMode() || isDisabled()
                || before > after // text deletion only
                || !(charSequence instanceof Spannable)) {
            return;
        }

        final int loadState = EmojiCompat.get().getLoadState();
        // A failed load state matches no case, so the text is left unprocessed.
        switch (loadState) {
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                EmojiCompat.get().registerInitCallback(this.getInitCallback());
                break;

            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                final Spannable spannable = (Spannable) charSequence;
                // The inserted text runs from start to start + after, so typing 2 characters at
                // index 3 processes indexes 3 to 5.
                final int end = start + after;
                EmojiCompat.get().process(spannable, start, end, maxEmojiCount,
                        replaceStrategy);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Intentionally empty
    }

    private boolean isDisabled() {
        return !enabled || (!forceEnabled && !EmojiCompat.isConfigured());
    }

    static void refreshSpans(final EditText editText, final int loadState) {
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // A cleared weak reference yields null here, and a view that is not attached is
            // skipped.
            if (editText == null || !editText.isAttachedToWindow()) {
                return;
            }

            final Editable s = editText.getEditableText();
            // The selection bounds are saved before the whole text is processed and are handed
            // back to SelectionHelper afterwards.
            int selectionStart = Selection.getSelectionStart(s);
            int selectionEnd = Selection.getSelectionEnd(s);
            EmojiCompat.get().process(s);
            SelectionHelper.updateSelection(s, selectionStart, selectionEnd);
        }
    }

    private static class WeakEditTextCallback extends EmojiCompat.InitCallback {

        private final Reference<EditText> editTextRef;

        WeakEditTextCallback(final EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            refreshSpans(editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
