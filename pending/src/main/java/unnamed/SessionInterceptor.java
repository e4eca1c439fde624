package unnamed;

import java.io.IOException;

/**
 * Adds the session key, and the device id when one is stored, to each request. Handles 401 with a
 * single retry and turns 419 into an IOException.
 */
public final class SessionInterceptor implements ds4 {
    public final AccountStore sessionManager;

    public SessionInterceptor(AccountStore sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public p39 a(ds4.a chain) throws IOException {
        p39 response = proceedWithSession(chain);

        // On 401 with a session-key header, the key is stored and the request is retried once. The
        // first response is closed before the retry. Without the header, the 401 is returned as
        // is.
        if (response.o() == 401) {
            String refreshToken = response.U().d("x-brirotix-session-key");
            if (refreshToken != null) {
                sessionManager.setRefreshToken(refreshToken);

                response.close();

                response = proceedWithSession(chain);
            }
        }

        int statusCode = response.o();

        // 419 stores the device-id header, possibly null, closes the response and fails the call.
        if (statusCode == 419) {
            String deviceId = response.U().d("x-brirotix-device-id");

            response.close();

            sessionManager.setAccessToken(deviceId);

            throw new IOException("TFA error");
        }

        return response;
    }

    /**
     * Builds a response locally from the request and the given value without touching the network.
     * Its message is "N/A".
     */
    public final p39 errorResponse(vz8 request, int size) {
        return new p39.a().r(request).p(gd8.HTTP_1_0).g(size).m("N/A").c();
    }

    public final p39 proceedWithSession(ds4.a chain) throws IOException {
        String sessionKey;
        try {
            sessionKey = sessionManager.refreshAccessToken();
        } catch (StatusCodeException e) {
            // A status failure during refresh becomes a synthetic response rather than an
            // exception.
            return errorResponse(chain.request(), e.getSize());
        } catch (SessionException e) {
            throw new IOException("session error", e);
        }

        vz8.a requestBuilder = chain.request().i();
        requestBuilder.h("x-brirotix-session-key", sessionKey);

        String deviceId = sessionManager.getAccessToken();

        // The device-id header is sent only when a value is stored.
        if (deviceId != null) {
            requestBuilder.h("x-brirotix-device-id", deviceId);
        }

        return chain.a(requestBuilder.b());
    }
}
