/*
 * Wraps another TransformationMethod, applying it first and then running EmojiCompat over the
 * result once the library has loaded; focus changes are passed through to the wrapped method.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

class EmojiTransformationWrapper implements TransformationMethod {

    private final TransformationMethod transformationMethod;

    EmojiTransformationWrapper(final TransformationMethod transformationMethod) {
        this.transformationMethod = transformationMethod;
    }

    @Override
    public CharSequence getTransformation(final CharSequence text, final View view) {
        // In the layout editor the text is returned as it is, without the wrapped transformation
        // either.
        if (view.isInEditMode()) {
            return text;
        }

        CharSequence transformedText = text;
        if (transformationMethod != null) {
            transformedText = transformationMethod.getTransformation(text, view);
        }

        // A null result, or a library that is still loading or has failed, returns the transformed
        // text unprocessed; a null wrapped method leaves the input text itself.
        if ((transformedText != null)
                && (EmojiCompat.get().getLoadState()
                == EmojiCompat.LOAD_STATE_SUCCEEDED)) {
            return EmojiCompat.get().process(transformedText);
        }
        return transformedText;
    }

    @Override
    public void onFocusChanged(final View view, final CharSequence charSequence,
                               final boolean focused, final int direction, final Rect rect) {
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, focused, direction, rect);
        }
    }

    public TransformationMethod getTransformationMethod() {
        return transformationMethod;
    }
}
