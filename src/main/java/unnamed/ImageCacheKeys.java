package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stands in for the session replay SDK's maker of image payloads, which the first commit does not
 * have: an image source (a base64 capture or an icon URL) gets the hex SHA-256 of its text as its
 * hash, so equal images share one CSS class; payloads are kept in ImagePayloads.cache.
 */
public final class ImageCacheKeys {
    private ImageCacheKeys() {
    }

    public static ImagePayload create(String src, String label) {
        String key = src + '\u0000' + label;
        ImagePayload cached = ImagePayloads.cache.get(key);
        if (cached != null) {
            return cached;
        }
        MessageDigest digest = (MessageDigest) Sha256DigestSupplier.instance.invoke();
        byte[] hash = digest.digest(src.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        ImagePayload payload = new ImagePayload(hex.toString(), src, label);
        ImagePayloads.cache.put(key, payload);
        return payload;
    }
}
