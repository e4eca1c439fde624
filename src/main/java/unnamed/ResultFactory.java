/*
 * Static helpers that wrap responses in ApiResult, converting the status code through
 * ResultCode.fromCode and extracting bytes, image URLs or items as the payload.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class ResultFactory {

    public static ApiResult<byte[]> success(ApiResponseBody bytes) throws IOException {
        return new ApiResult<>(ResultCode.OK, bytes.bytes());
    }

    /**
     * An error result carries a null payload.
     */
    public static ApiResult<byte[]> error(int code) {
        return new ApiResult<>(ResultCode.fromCode(code), null);
    }

    public static ApiResult<List<Collection2>> collectionsResult(NamedValue<ImageManifest> response, Collection2 root) {
        return new ApiResult<>(
                ResultCode.fromCode(response.getStatusCode()),
                ImageManifest.getImageUrls(response.value, root));
    }

    public static ApiResult<List<Task2>> itemsResult(NamedValue<MediaCollection2> response) {
        return new ApiResult<>(
                ResultCode.fromCode(response.getStatusCode()),
                MediaCollection2.getItems(response.value));
    }

}
