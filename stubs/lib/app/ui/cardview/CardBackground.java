// Stand-in: the rounded card background of androidx.cardview.widget (RoundRectDrawable), which
// cardview keeps package-private. Only what app.ui.cardview.CardViewImpl calls.
package app.ui.cardview;

import android.content.res.ColorStateList;

interface CardBackground {
    float getRadius();

    void setRadius(float radius, boolean useCompatPadding, boolean preventCornerOverlap);

    float getShadowSize();

    void setMaxElevation(float maxElevation);

    void setColor(ColorStateList color);

    ColorStateList getColor();
}
