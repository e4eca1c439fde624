package unnamed;

/**
 * The padding that a card's shadow takes around its content. The shadow is larger below than to
 * the sides, and rounded corners add the part of the radius that lies outside the content.
 */
public final class ShadowMetrics {
    public static final double COS_45 = Math.cos(Math.toRadians(45));
    public static final float SHADOW_MULTIPLIER = 1.5f;

    private ShadowMetrics() {
    }

    public static float verticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius);
        }
        return maxShadowSize * SHADOW_MULTIPLIER;
    }

    public static float horizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        }
        return maxShadowSize;
    }
}
