package unnamed;

/**
 * The screen density and font scale that sizes are converted with.
 */
public interface DensityScope {
    float getDensity();

    float getFontScale();

    /** Pixels for a dp value. */
    default float toPx(float dp) {
        return dp * getDensity();
    }
}
