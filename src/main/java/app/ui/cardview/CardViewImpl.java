/*
 * Implements the card delegate by sending radius, shadow, maximum-elevation and color calls to the
 * CardBackground object held by the host, while elevation is read from and written to the host's
 * card view directly. Each radius change passes the host's compat-padding and corner-overlap flags
 * to the background and then recomputes the shadow padding. initBackground and updateBackground
 * simply reapply the current radius, which refreshes both the background and the padding in one
 * step.
 */
package app.ui.cardview;

import android.content.res.ColorStateList;

class CardViewImpl implements CardDelegate {

    @Override
    public void initialize() {
    }

    @Override
    public void initBackground(CardViewHost host) {
        setRadius(host, getRadius(host));
    }

    @Override
    public float getRadius(CardViewHost host) {
        return getBackground(host).getRadius();
    }

    @Override
    public void setRadius(CardViewHost host, float radius) {
        getBackground(host).setRadius(radius, host.useCompatPadding(), host.preventCornerOverlap());
        // Padding depends on the radius just applied, so it must be recomputed after the
        // background changes.
        updatePadding(host);
    }

    @Override
    public void updateBackground(CardViewHost host) {
        setRadius(host, getRadius(host));
    }

    @Override
    public float getShadowSize(CardViewHost host) {
        return getBackground(host).getShadowSize();
    }

    @Override
    public float getMinWidth(CardViewHost host) {
        // The corner radius is counted once for each opposite edge.
        return getRadius(host) * 2.0F;
    }

    @Override
    public float getMinHeight(CardViewHost host) {
        return getRadius(host) * 2.0F;
    }

    @Override
    public float getElevation(CardViewHost host) {
        return host.getCardView().getElevation();
    }

    @Override
    public void setElevation(CardViewHost host, float elevation) {
        host.getCardView().setElevation(elevation);
    }

    @Override
    public void setMaxElevation(CardViewHost host, float maxElevation) {
        getBackground(host).setMaxElevation(maxElevation);
    }

    @Override
    public void setBackgroundColor(CardViewHost host, ColorStateList colorStateList) {
        getBackground(host).setColor(colorStateList);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewHost host) {
        return getBackground(host).getColor();
    }

    public void updatePadding(CardViewHost host) {
        // Without compat padding, no inset is reserved for the shadow.
        if (!host.useCompatPadding()) {
            host.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float radius = getRadius(host);
        float shadowSize = getShadowSize(host);
        // Rounding up to whole pixels keeps the inset no smaller than the computed amount, e.g.
        // 3.2 becomes 4.
        int horizontalPadding = (int) Math.ceil(CardMath.calculateHorizontalPadding(radius, shadowSize, host.preventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(CardMath.calculateVerticalPadding(radius, shadowSize, host.preventCornerOverlap()));
        host.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * The host's background must be a CardBackground; any other type makes this cast throw
     * ClassCastException.
     */
    private CardBackground getBackground(CardViewHost host) {
        return (CardBackground) host.getCardBackground();
    }
}
