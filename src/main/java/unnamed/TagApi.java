/*
 * Client for the tag endpoints. It builds URLs from the client's base URL, runs each request
 * through ApiClient3 as a Single, and maps the response through one of three static checkers. Each
 * checker runs the gateway-error check and the general failure check on the status code first. It
 * then requires exactly 200 before the body is parsed or the response is returned.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.brirotix.serverapi.apis.mediaitems.MediaItem2;
import com.brirotix.serverapi.apis.tags.Tag;

import java.util.Collection;
import java.util.List;

public final class TagApi {

    public final ApiClient3 client;

    public TagApi(ApiClient3 httpClient) {
        client = httpClient;
    }

    public static List parseTags(ApiResponse response) throws Exception {
        StatusCodeException.throwIfGatewayError(response.code());
        HttpStatusException.throwIfFailed(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

        return TagSummaryResponse.parseTags(response);
    }

    public static List parseMediaItems(ApiResponse response) throws Exception {
        StatusCodeException.throwIfGatewayError(response.code());
        HttpStatusException.throwIfFailed(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

        // The media items are read from the JSON under the "tag" path into a MediaItemsHolder, and
        // the list is then taken from that holder.
        return MediaItemsHolder.mediaItemsOf(GsonHelper.readJsonAtPath(response, MediaItemsHolder.class, "tag"));
    }

    public static ApiResponse checkResponse(ApiResponse response) throws Exception {
        StatusCodeException.throwIfGatewayError(response.code());
        HttpStatusException.throwIfFailed(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

        return response;
    }

    public Single<List<Tag>> fetchTagSummaries() {
        Collection2 url = client.getBaseUrl().newBuilder().addPathSegment("tags").addPathSegment("summary")
                .addQueryParameter("numOfPreviews", "0").build();

        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder().get().url(url).build();
        return client.execute(request).map(response -> parseTags(response));
    }

    public Single<List<MediaItem2>> fetchTagMediaItems(long tagCloudId) {
        // Requests items from offset 0 with a length of 100000, ids only for each item, and
        // similar-item filtering turned off. A tag with more than 100000 items is therefore cut to
        // its first 100000.
        Collection2 url = client.getBaseUrl().newBuilder().addPathSegment("tags").addPathSegment(String.valueOf(tagCloudId))
                .addQueryParameter("start", "0").addQueryParameter("length", "100000")
                .addQueryParameter("mediaItemSize", "idOnly").addQueryParameter("filterSimilar", "false").build();

        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder().get().url(url).build();
        return client.execute(request).map(response -> parseMediaItems(response));
    }

    public Single<ApiResponse> bulkUpdateTags(String tagName, Collection<Long> mediaItemCloudIds, int modificationType) {
        Collection2 url = client.getBaseUrl().newBuilder().addPathSegment("tags").addPathSegment("bulk").build();

        JsonObject requestBody = new JsonObject();
        JsonArray tagBundles = new JsonArray();
        JsonObject tagBundle = new JsonObject();
        tagBundle.addProperty("tag", tagName);

        // 0 marks the bundle as created by user, 1 by system and 2 by device. Any other value
        // leaves createdBy out of the bundle.
        switch (modificationType) {
            case 0:
                tagBundle.addProperty("createdBy", "user");
                break;
            case 1:
                tagBundle.addProperty("createdBy", "system");
                break;
            case 2:
                tagBundle.addProperty("createdBy", "device");
                break;
        }

        tagBundles.add(tagBundle);
        requestBody.add("tagBundles", tagBundles);

        // Example: tag "beach", type 0 and ids 5 and 7 give
        // {"tagBundles":[{"tag":"beach","createdBy":"user"}],"files":[5,7]}. An empty collection
        // sends an empty files array, and a null element throws NullPointerException when it is
        // unboxed to long.
        JsonArray idArray = new JsonArray(mediaItemCloudIds.size());
        for (long mediaItemCloudId : mediaItemCloudIds) {
            idArray.add(mediaItemCloudId);
        }
        requestBody.add("files", idArray);

        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder().put(JsonRequestBodies.fromJsonElement(requestBody)).url(url).build();
        return client.execute(request).map(response -> checkResponse(response));
    }
}
