/*
 * Returns 48 passed through DpConverter.toDp for both dimensions, packed into one long.
 */
package unnamed;

public final class SizeUtils {
    public static long packedDefaultSize(Dimension painter) {
        float defaultDimension = 48;
        return PackedSizeKt.packSize(DpConverter.toDp(defaultDimension), DpConverter.toDp(defaultDimension));
    }
}
