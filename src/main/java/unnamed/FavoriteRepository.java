package unnamed;

import com.brirotix.serverapi.apis.mediaitems.MediaItem2;

import java.util.List;

/**
 * Reads the account's media items in the server's sorted list, as a media list request (such as
 * one filtered by favourites) selects them.
 */
public class FavoriteRepository {

    public final ApiClient3 api;

    public FavoriteRepository(ApiClient3 api) {
        this.api = api;
    }

    public Single<List<MediaItem2>> loadItems(MediaListRequest request) {
        Collection2 url = request.applyTo(api.getBaseUrl(), false);
        HttpRequest2 httpRequest = new HttpRequest2.HttpRequestBuilder().get().url(url).build();
        return api.execute(httpRequest).map(FavoriteRepository::parseItems);
    }

    /**
     * Checks run in order: HTTP failure, gateway error, then any status other than 200.
     */
    public static List<MediaItem2> parseItems(ApiResponse response) throws Exception {
        HttpStatusException.throwIfFailed(response.code());
        StatusCodeException.throwIfGatewayError(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
        return MediaItemsHolder.mediaItemsOf(GsonHelper.readJsonAtPath(response, MediaItemsHolder.class, "mediaList"));
    }
}
