/*
 * Returns the session from the given flags when it is a MetadataVersion; any other value,
 * including null, yields MetadataVersion.V1_9.
 */
package unnamed;

public final class BlockUtils {

	public static final MetadataVersion getBlockOrDefault(ViewStateFlags viewStateFlags) {
        ItemInfo2 item;
        MetadataVersion block;
        if ((item = viewStateFlags.getSession()) instanceof MetadataVersion) {
            block = (MetadataVersion) item;
        } else {
            block = null;
        }
		return block == null ? MetadataVersion.V1_9 : block;
	}
}
