package unnamed;

public final class ImageItem {
    public final String id;
    public final ImagePayload image;

    /**
     * The arguments are ordered image first, then id. This is the reverse of the field order.
     */
    public ImageItem(ImagePayload image, String id) {
        Intrinsics.g(id, "id");
        Intrinsics.g(image, "image");
        this.id = id;
        this.image = image;
    }
}
