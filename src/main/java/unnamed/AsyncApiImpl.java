/*
 * Adds asynchronous requests on top of SegmentUploadClient by enqueuing each request with a
 * callback whose success and failure paths both lead into dispatchResult. dispatchResult picks the
 * event to fire: the context's default callback on failure, a resolver keyed by the response code,
 * or the default callback with "Server error" for an invalid response that no resolver handled. It
 * then posts the result, wrapped in a RangeResponse, on the EventBus.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

/**
 * An expansion of SegmentUploadClient which adds support for asynchronous
 * requests
 */
public abstract class AsyncApiImpl extends SegmentUploadClient implements ResultCallback4 {

    public AsyncApiImpl(final Context context,
                        final ApiConfig config,
                        final Observable<ApiService> observable,
                        final Observable<ApiService> apiServiceObservable_with_ranges,
                        final Observable<ApiService> apiServiceObservable_single_segment,
                        final String userId,
                        final String authorizationToken,
                        final UserProfile profile) {
        super(context,
                config,
                observable,
                apiServiceObservable_with_ranges,
                apiServiceObservable_single_segment,
                userId,
                authorizationToken,
                profile);
    }

    /**
     * Static entry point used by the anonymous response callback; it only forwards to the instance
     * method.
     */
    public static void handleResponse(final AsyncApiImpl client,
                                      final RequestContext context,
                                      final ApiResponse response,
                                      final String message) {
        client.dispatchResult(context, response, message);
    }


    /**
     * A non-null message is checked first, so a failure always reaches the default callback, even
     * if a response is also present.
     */
    public final void dispatchResult(final RequestContext context, final ApiResponse response, final String message) {

        // The handler map may be null; then only failures and invalid responses produce an event.
        final HashMap<Integer, ResolverBase> resolvers = context.handlers;
        AsyncResult<ApiResponse> result = null;
        AppEvent callback = null;

        if(message != null || response == null) {
            callback = context.callback;
            result = new AsyncResult<ApiResponse>(response, null, message);
        }

        // No callback chosen yet and a response is present
        if (null == callback && response != null) {

            // First, try a matching resolver
            if (resolvers != null) {

                // Resolvers are looked up by response code, so a resolver stored under 404 handles
                // only 404 responses.
                ResolverBase resolver = resolvers.get(response.code);

                if (resolver != null) {

                    callback = resolver.config;
                    result = resolver.create(response);

                }
            }

            // If matching resolver wasn't found
            if(null == callback && !response.isValid()) {
                // Reached only when no resolver supplied a callback and the response is invalid; a
                // valid response with no matching resolver posts no event.
                callback = context.callback;
                result = new AsyncResult<ApiResponse>(response, null, "Server error");
            }

            // Last, close API response after resolving
            Utilities.closeQuietly(response.body);
        }

        // Valid callback response
        if (null != callback) {
            // Launch associated callback event
            result.extras = context.attributes;
            final RangeResponse rangeResponse = new RangeResponse(result);
            EventBus.getInstance(getContext()).post(callback, rangeResponse);
        }
    }

    /**
     * Enqueue a request to be executed asynchronously w/o a session
     */
    public final boolean enqueueRequest(final RequestContext context) {

        final boolean result = this.enqueue(context.request, new ResponseCallback() {
            @Override
            public void onResponse(final ApiResponse response) throws IOException {
                // A null message lets the response alone decide the branch in dispatchResult.
                handleResponse(AsyncApiImpl.this, context, response, null);
            }

            @Override
            public void onFailure(final HttpRequest2 call, final IOException e) {
                // A transport failure passes a null response plus the exception text, which sends
                // dispatchResult straight to the default callback.
                handleResponse(AsyncApiImpl.this, context, null, e.toString());
            }
        });

        if (!result)
            Logger5.m("AsyncApiImpl", "Failed to enqueue asynchronous API request");

        return result;
    }

    /**
     * Sessioned requests get an auth client built from the session and refresh tokens; others use
     * the plain client.
     */
    @Override
    public final void enqueue(final String baseUrl, final EmptyBaseMapper request) {

        /**
         * Build request
         */
        request.request.setPath(baseUrl).setOptions(request.withSession ? newAuthClient(getSessionToken(), getRefreshToken()) : getClient()).setTag(request);

        // If enqueuing fails, the failure is dispatched with a null response, so the context's
        // default callback still receives an event.
        if (!enqueueRequest(request)) {

            final String errorMessage = "Failed to enqueue request without session.";
            this.dispatchResult(request, null, errorMessage);

        }
    }
}
