package unnamed;

/**
 * Density-independent pixel values; a dp value is kept as the plain float.
 */
public final class DpConverter {
    private DpConverter() {
    }

    public static float toDp(float value) {
        return value;
    }
}
