/*
 * Builds GET requests against a sharing API for public profiles, collections and media items, each
 * carrying a share_key query parameter, and resolves short URLs. Requests go through ApiClient3 as
 * Singles. Each response passes through a check chain that throws for failure, gateway error,
 * not-found or an unexpected status, so subscribers get either the response or an error. Short URL
 * resolution turns off redirect following for that call, so the 301 reply and its Location header
 * can be read.
 */
package unnamed;

public class ShareApiClient {

    public static ApiResponse checkPublicProfileResponse(ApiResponse response) throws Exception {
        HttpStatusException.throwIfFailed(response.code());
        StatusCodeException.throwIfGatewayError(response.code());
        NotFoundException.throwIfNotFound(response.code());
        // Last in the chain, this rejects any code other than 200; a 204, for example, throws.
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
        return response;
    }

    public static ApiResponse checkCollectionResponse(ApiResponse rsp) throws Exception {
        HttpStatusException.throwIfFailed(rsp.code());
        StatusCodeException.throwIfGatewayError(rsp.code());
        NotFoundException.throwIfNotFound(rsp.code());
        UnexpectedResponseException.throwIfUnexpected(rsp.code(), 200);
        return rsp;
    }

    public static ApiResponse checkMediaItemResponse(ApiResponse rsp) throws Exception {
        HttpStatusException.throwIfFailed(rsp.code());
        StatusCodeException.throwIfGatewayError(rsp.code());
        NotFoundException.throwIfNotFound(rsp.code());
        UnexpectedResponseException.throwIfUnexpected(rsp.code(), 200);
        return rsp;
    }

    public static ApiConfig withoutRedirects(ApiConfig config) {
        // Returns a rebuilt config with both plain and SSL redirect following off. Otherwise the
        // client would follow the 301 and the Location header would be lost.
        return config.newBuilder().followRedirects(false).followSslRedirects(false).build();
    }

    public static String getRedirectLocation(ApiResponse response) throws Exception {
        HttpStatusException.throwIfFailed(response.code());
        StatusCodeException.throwIfGatewayError(response.code());
        NotFoundException.throwIfNotFound(response.code());
        // Only 301 passes here, so a 302 or 200 reply throws.
        UnexpectedResponseException.throwIfUnexpected(response.code(), 301);
        return response.header("Location");
    }

    public final ApiClient3 api;

    public ShareApiClient(ApiClient3 api) {
        this.api = api;
    }

    public Single<ApiResponse> getPublicProfile(long userId, String shareKey) {
        // Path is accounts/{userId}/publicProfile.
        Collection2 url = api.getBaseUrl()
            .newBuilder().addPathSegment("accounts").addPathSegment(String.valueOf(userId)).addPathSegment("publicProfile")
            .addQueryParameter("share_key", shareKey)
            .build();
        HttpRequest2 request = new HttpRequest2.Builder().get()
            .url(url).build();
        return api.execute(request)
            .map(ShareApiClient::checkPublicProfileResponse);
    }

    public Single<ApiResponse> getCollection(long albumId, String shareKey) {
        // The fixed start=0 and length=1000000 ask for a single range that begins at the first
        // entry.
        Collection2 url = api.getBaseUrl()
            .newBuilder().addPathSegment("collections").addPathSegment(String.valueOf(albumId))
            .addQueryParameter("share_key", shareKey)
            .addQueryParameter("start", "0")
            .addQueryParameter("length", "1000000")
            .build();
        HttpRequest2 request = new HttpRequest2.Builder().get()
            .url(url).build();
        return api.execute(request)
            .map(ShareApiClient::checkCollectionResponse);
    }

    public Single<ApiResponse> getMediaItem(long itemId, String shareKey) {
        Collection2 url = api.getBaseUrl()
            .newBuilder().addPathSegment("mediaitems").addPathSegment(String.valueOf(itemId))
            .addQueryParameter("share_key", shareKey)
            .build();
        HttpRequest2 request = new HttpRequest2.Builder().get()
            .url(url).build();
        return api.execute(request)
            .map(ShareApiClient::checkMediaItemResponse);
    }

    public Single<String> resolveShortUrl(String shortUrl) {
        // The short URL itself is the request target; no base URL is applied.
        Collection2 url = Collection2.parse(shortUrl);
        HttpRequest2 request = new HttpRequest2.Builder().get()
            .url(url).build();
        return api.executeWith(request, ShareApiClient::withoutRedirects)
            .map(ShareApiClient::getRedirectLocation);
    }
}
