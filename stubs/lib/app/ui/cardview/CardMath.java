// Stand-in: the padding arithmetic of androidx.cardview.widget (RoundRectDrawableWithShadow), which
// cardview keeps package-private. Only what app.ui.cardview.CardViewImpl calls, in its argument order.
package app.ui.cardview;

final class CardMath {
    /** The shadow is 1.5 times deeper below the card than at its sides. */
    private static final float SHADOW_MULTIPLIER = 1.5f;
    private static final double COS_45 = Math.cos(Math.toRadians(45));

    private CardMath() {}

    static float calculateHorizontalPadding(float radius, float shadowSize, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (shadowSize + (1 - COS_45) * radius);
        }
        return shadowSize;
    }

    static float calculateVerticalPadding(float radius, float shadowSize, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (shadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * radius);
        }
        return shadowSize * SHADOW_MULTIPLIER;
    }
}
