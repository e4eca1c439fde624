/*
 * Builds requests under familydrive/{driveId}/comments on the client's base URL and runs them
 * through the client. Each response goes through validateResponse, and the result is a Completable
 * that reports only success or failure.
 */
package unnamed;

public final class CommentRepository {
    public final ApiClient3 client;

    public CommentRepository(ApiClient3 client) {
        this.client = client;
    }

    /**
     * The three checks run in this order, and the first one that throws fails the Completable
     * because doOnSuccess routes the exception to onError. 200 and 404 are the codes handed to the
     * last check.
     */
    public static void validateResponse(ApiResponse response) throws Exception {
        StatusCodeException.throwIfGatewayError(response.code());
        HttpStatusException.throwIfFailed(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200, 404);
    }

    public Completable fetchComments(long driveId, long itemId) {
        Collection2 url = client.getBaseUrl().newBuilder().addPathSegment("familydrive").addPathSegment(String.valueOf(driveId)).addPathSegment("comments").addPathSegment(String.valueOf(itemId)).build();
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder().get().url(url).build();
        // cache() sends the GET once, on the first subscription, and replays its completion or
        // error to later subscribers. deleteComment has no cache, so each of its subscriptions
        // sends a new DELETE.
        return client.execute(request).doOnSuccess(CommentRepository::validateResponse).ignoreElement().cache();
    }

    /** Deletes the comment on the server: DELETE base/familydrive/{driveId}/comments/{commentId}. */
    public Completable deleteComment(long driveId, Long commentId) {
        Collection2 url = client.getBaseUrl().newBuilder().addPathSegment("familydrive").addPathSegment(String.valueOf(driveId)).addPathSegment("comments").addPathSegment(String.valueOf(commentId)).build();
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder().delete().url(url).build();
        return client.execute(request).doOnSuccess(CommentRepository::validateResponse).ignoreElement();
    }
}
