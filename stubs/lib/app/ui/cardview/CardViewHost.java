// Stand-in: the card host interface of androidx.cardview.widget (CardViewDelegate), which cardview
// keeps package-private. Only what app.ui.cardview.CardViewImpl calls.
package app.ui.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

interface CardViewHost {
    boolean useCompatPadding();

    boolean preventCornerOverlap();

    View getCardView();

    void setShadowPadding(int left, int top, int right, int bottom);

    Drawable getCardBackground();
}
