package unnamed;

/**
 * Stands in for the session replay SDK's image formats, which the first commit does not have: the
 * captured images are encoded as WebP, with the file extension and MIME subtype given here.
 */
public enum ImageFormat {
    WEBP("webp");

    public final String extension;

    ImageFormat(String extension) {
        this.extension = extension;
    }
}
