/*
 * Calls the page endpoints of a drive over HTTP. Every request URL is built from the client's base
 * URL as familydrive/<driveId>/pages/<pageId>, plus a suffix for the two update calls, and is sent
 * through ApiClient3.execute. Each response then goes to a static handler that checks the status
 * code before doing anything else. Fetch and delete map the body to a model, while the position
 * and header updates only validate the status and complete.
 */
package unnamed;

import com.google.gson.JsonObject;

public final class PageApi {
    public final ApiClient3 api;

    public PageApi(ApiClient3 api) {
        this.api = api;
    }

    /**
     * Emits the page read from the whole body. A failed status check becomes an error on the
     * Single because the parser throws inside map.
     */
    public Single<PageData> fetchPage(long miDriveId, String pageId) {
        Collection2 url = this.api.getBaseUrl()
                                  .newBuilder()
                                  .addPathSegment("familydrive")
                                  .addPathSegment(String.valueOf(miDriveId))
                                  .addPathSegment("pages")
                                  .addPathSegment(pageId)
                                  .build();
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                                                                            .get()
                                                                            .url(url)
                                                                            .build();
        return this.api.execute(request)
                       .map(PageApi::parsePage);
    }

    /**
     * PUTs pageId and position to .../pages/<pageId>/position, so the page id travels in both the
     * path and the body. The response body is dropped once its status passes.
     */
    public Completable updatePosition(long miDriveId, String pageId, int position) {
        Collection2 url = this.api.getBaseUrl()
                                  .newBuilder()
                                  .addPathSegment("familydrive")
                                  .addPathSegment(String.valueOf(miDriveId))
                                  .addPathSegment("pages")
                                  .addPathSegment(pageId)
                                  .addPathSegment("position")
                                  .build();
        // Built directly as a Gson JsonObject, unlike updateHeader, which serializes a model
        // class.
        JsonObject body = new JsonObject();
        body.addProperty("pageId", pageId);
        body.addProperty("position", position);
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                                                                            .put(JsonRequestBodies.fromJsonElement(body))
                                                                            .url(url)
                                                                            .build();
        return this.api.execute(request)
                       .doOnSuccess(PageApi::validatePositionResponse)
                       .ignoreElement();
    }

    /**
     * The PageHeader is serialized as the PUT body; completion only means the status checks
     * passed, and nothing is read from the body.
     */
    public Completable updateHeader(long miDriveId, String pageId, PageHeader header) {
        Collection2 url = this.api.getBaseUrl()
                                  .newBuilder()
                                  .addPathSegment("familydrive")
                                  .addPathSegment(String.valueOf(miDriveId))
                                  .addPathSegment("pages")
                                  .addPathSegment(pageId)
                                  .addPathSegment("header")
                                  .build();
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                                                                            .put(JsonRequestBodies.fromObject(header))
                                                                            .url(url)
                                                                            .build();
        return this.api.execute(request)
                       .doOnSuccess(PageApi::validateHeaderResponse)
                       .ignoreElement();
    }

    /** Deletes the page; the answer holds the versions of the drive's pages that changed. */
    public Single<VersionUpdates> deletePage(long miDriveId, String pageId) {
        Collection2 url = this.api.getBaseUrl()
                                  .newBuilder()
                                  .addPathSegment("familydrive")
                                  .addPathSegment(String.valueOf(miDriveId))
                                  .addPathSegment("pages")
                                  .addPathSegment(pageId)
                                  .build();
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                                                                            .delete()
                                                                            .url(url)
                                                                            .build();
        return this.api.execute(request)
                       .map(PageApi::parseVersionUpdates);
    }

    /**
     * Returns an empty VersionUpdates when the reader gives null, so a deletePage call that passes
     * the checks never emits null.
     */
    public static VersionUpdates parseVersionUpdates(ApiResponse response) throws Exception {
        // Every handler here runs the same three checks in this order: gateway errors first, then
        // failed statuses, then any status still not exactly 200.
        StatusCodeException.throwIfGatewayError(response.statusCode());
        HttpStatusException.throwIfFailed(response.statusCode());
        UnexpectedResponseException.throwIfUnexpected(response.statusCode(), 200);
        VersionUpdates updates = GsonHelper.readJsonAtPath(response, VersionUpdates.class, null);
        return updates != null ? updates : new VersionUpdates();
    }

    /**
     * Has no null fallback, unlike parseVersionUpdates.
     */
    public static PageData parsePage(ApiResponse response) throws Exception {
        StatusCodeException.throwIfGatewayError(response.statusCode());
        HttpStatusException.throwIfFailed(response.statusCode());
        UnexpectedResponseException.throwIfUnexpected(response.statusCode(), 200);
        // No path is given, so the whole body is read as the page.
        return GsonHelper.readJsonAtPath(response, PageData.class, null);
    }

    /**
     * Throwing from this doOnSuccess callback fails the Single, so updatePosition's Completable
     * completes only on a 200.
     */
    public static void validatePositionResponse(ApiResponse response) throws Exception {
        StatusCodeException.throwIfGatewayError(response.statusCode());
        HttpStatusException.throwIfFailed(response.statusCode());
        UnexpectedResponseException.throwIfUnexpected(response.statusCode(), 200);
    }

    /**
     * The same checks, used for updateHeader.
     */
    public static void validateHeaderResponse(ApiResponse response) throws Exception {
        StatusCodeException.throwIfGatewayError(response.statusCode());
        HttpStatusException.throwIfFailed(response.statusCode());
        UnexpectedResponseException.throwIfUnexpected(response.statusCode(), 200);
    }

    /**
     * Body for updateHeader, written out field by field. styleId and image are boxed Longs, so
     * either may be left null.
     */
    public static final class PageHeader
implements ApiModel {
        public String headerText;
        public Long styleId;
        public Long image;
        public int[] imageUpperLeft;
        public int[] imageLowerRight;
    }
}
