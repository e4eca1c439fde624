/*
 * Pairs an image payload with its id; the constructor rejects a null argument through Kotlin's
 * parameter checks.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ImageItem {
    public final String id;
    public final ImagePayload image;

    public ImageItem(ImagePayload image, String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(image, "image");
        this.id = id;
        this.image = image;
    }
}
