package unnamed;

import java.io.IOException;

/**
 * Reads the image of a request over the network: from the web address that the source's item
 * info names for the size that fits the request (the largest, for a source that offers no
 * choice), through the app's API client with the user's session, and hands the answer's body to
 * the decoder. Null when no address is known or the server does not answer 200.
 */
public final class RequestLoader {

    private RequestLoader() {
    }

    public interface BodyDecoder {
        RefCountedBitmap decode(ApiResponseBody body, ImageSize2 size) throws IOException;
    }

    public static RefCountedBitmap load(ImageRequest request, BodyDecoder decoder) throws Exception {
        MediaSource2 source = request.getSource();
        ItemInfo info = source.getInfo();
        if (info == null) {
            return null;
        }
        ImageSize2 size = source instanceof ImageSizeSelector && request.getTargetSize() != null
                ? ((ImageSizeSelector) source).selectSize(request.getTargetSize()) : ImageSize2.LARGE;
        String url = info.getLocalizedTitle(size);
        if (url == null && info.getUri() != null && !info.isLocal()) {
            url = info.getUri().toString();
        }
        if (url == null) {
            return null;
        }
        ApiResponse response = ServiceLocator.getApiComponent().component
                .execute(new HttpRequest2.Builder().get().url(url).build())
                .blockingGet();
        try {
            return response.code() == 200 ? decoder.decode(response.getBody(), size) : null;
        } finally {
            response.close();
        }
    }
}
