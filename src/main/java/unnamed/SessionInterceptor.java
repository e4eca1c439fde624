package unnamed;

import java.io.IOException;

/**
 * Adds the session key, and the device id when one is stored, to each request. Handles 401 with a
 * single retry and turns 419 into an IOException.
 */
public final class SessionInterceptor implements Interceptor {
    public final AccountStore sessionManager;

    public SessionInterceptor(AccountStore sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public ApiResponse intercept(Interceptor.Chain chain) throws IOException {
        ApiResponse response = proceedWithSession(chain);

        // On 401 with a session-key header, the key is dropped if it is still the held one and the
        // request is retried once. The first response is closed before the retry. Without the
        // header, the 401 is returned as is.
        if (response.code() == 401) {
            String sessionKey = response.request().header("x-brirotix-session-key");
            if (sessionKey != null) {
                sessionManager.clearSessionTokenIfMatches(sessionKey);

                response.close();

                response = proceedWithSession(chain);
            }
        }

        int statusCode = response.code();

        // 419 drops the held device id if it is the one sent (the header, possibly null), closes
        // the response and fails the call.
        if (statusCode == 419) {
            String deviceId = response.request().header("x-brirotix-device-id");

            response.close();

            sessionManager.clearRefreshTokenIfMatches(deviceId);

            throw new IOException("TFA error");
        }

        return response;
    }

    /**
     * Builds a response locally from the request and the given value without touching the network.
     * Its message is "N/A".
     */
    public final ApiResponse errorResponse(HttpRequest2 request, int size) {
        return new ApiResponse.Builder().request(request).protocol(HttpProtocol.HTTP_1_0).code(size).message("N/A").build();
    }

    public final ApiResponse proceedWithSession(Interceptor.Chain chain) throws IOException {
        String sessionKey;
        try {
            sessionKey = sessionManager.getOrRestoreSessionToken();
        } catch (StatusCodeException e) {
            // A status failure during refresh becomes a synthetic response rather than an
            // exception.
            return errorResponse(chain.request(), e.getSize());
        } catch (SessionException e) {
            throw new IOException("session error", e);
        }

        HttpRequest2.HttpRequestBuilder requestBuilder = chain.request().newBuilder();
        requestBuilder.header("x-brirotix-session-key", sessionKey);

        String deviceId = sessionManager.getRefreshToken();

        // The device-id header is sent only when a value is stored.
        if (deviceId != null) {
            requestBuilder.header("x-brirotix-device-id", deviceId);
        }

        return chain.proceed(requestBuilder.build());
    }
}
