/*
 * Converts sp and dp values, and packed dp sizes, to pixels using a DensityScope's density and
 * font scale.
 */
package unnamed;

public final class UnitConverter {

    public static float spToPx(DensityScope $this$spToPx, long sp) {
        if (!UnitKind.isEqual(TextUnitValue.getKind(sp), UnitKind.Companion.sp())) {
            throw new IllegalStateException("Only Sp can convert to Px".toString());
        }
        // Sp scales by both the font scale and the density, so 14 sp at font scale 1.0 and density
        // 2.0 gives 28 px.
        return TextUnitValue.getValue(sp) * $this$spToPx.getFontScale() * $this$spToPx.getDensity();
    }

    public static float dpToPx(DensityScope $this$dpToPx, float dp) {
        return dp * $this$dpToPx.getDensity();
    }

    public static long convertTextUnit(DensityScope density, long unit) {
        return unit != DpDimensions.Companion.unspecified() ? PixelSizes.of(density.toPx(DpDimensions.getWidth(unit)), density.toPx(DpDimensions.getHeight(unit))) : PixelSize.Companion.unspecified();
    }
}
