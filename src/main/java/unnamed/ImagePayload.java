/*
 * Immutable image payload whose hash and data are checked non-null with ObjectChecks at
 * construction; label may be null.
 */
package unnamed;

public final class ImagePayload {
    public final String hash;
    public final String data;
    public final String label;

    public ImagePayload(String hash, String data, String label) {
        Object type = ImageFormat.WEBP;
        ObjectChecks.checkNotNull(type, "type");
        ObjectChecks.checkNotNull(hash, "hash");
        ObjectChecks.checkNotNull(data, "data");
        this.hash = hash;
        this.data = data;
        this.label = label;
    }
}
