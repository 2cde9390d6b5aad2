// Stand-in: the card implementation interface of androidx.cardview.widget (CardViewImpl), which
// cardview keeps package-private. The members app.ui.cardview.CardViewImpl overrides.
package app.ui.cardview;

import android.content.res.ColorStateList;

interface CardDelegate {
    void initialize();

    void initBackground(CardViewHost host);

    float getRadius(CardViewHost host);

    void setRadius(CardViewHost host, float radius);

    void updateBackground(CardViewHost host);

    float getShadowSize(CardViewHost host);

    float getMinWidth(CardViewHost host);

    float getMinHeight(CardViewHost host);

    float getElevation(CardViewHost host);

    void setElevation(CardViewHost host, float elevation);

    void setMaxElevation(CardViewHost host, float maxElevation);

    void setBackgroundColor(CardViewHost host, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewHost host);
}
