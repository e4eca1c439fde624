/*
 * Builds HTTP clients that attach session-key and device-id headers to requests. The main client
 * puts SessionInterceptor into the time-sync client's interceptors; it fetches a session key when
 * none is stored, retries once with a fresh key on 401, and on 419 reports the device id as
 * expired and fails the call. Subclasses supply the key, the device id, key creation and expiry
 * handling, while withSessionHeaders builds a separate client with fixed header values.
 */
package unnamed;

import android.content.Context;

import com.brirotix.app.App;

import java.io.IOException;

public abstract class SessionApiClient extends ApiClient2 implements SessionApi {

    public final ApiConfig client2;

    public SessionApiClient(Context context, ApiConfig config,
                            Observable<ApiService> observable,
                            Observable<ApiService> observable2,
                            Observable<ApiService> observable3) {
        super(context, config, observable, observable2, observable3);
        ApiConfig.Builder builder = getTimeSyncClient().newBuilder();
        // Inserted at index 0 so it comes before any interceptors already in the builder's list.
        builder.interceptors().add(0, new SessionInterceptor());
        this.client2 = builder.build();
    }


    public abstract String requestSessionKey(HttpRequest2 request, String oldSessionKey)
            throws IOException, ApiException;

    public abstract void onDeviceIdExpired(String deviceId);


    public final ApiConfig withSessionHeaders(String sessionKey, String deviceId) {
        return getTimeSyncClient().newBuilder()
                .addInterceptor(chain -> {
                    HttpRequest2.HttpRequestBuilder newBuilder = chain.request().newBuilder();
                    // Each header is added only for a non-empty value, unlike SessionInterceptor,
                    // which sends the session key whenever the user counts as logged in.
                    if (!StringUtils.isEmpty(sessionKey)) {
                        newBuilder.header("x-brirotix-session-key", sessionKey);
                    }
                    if (!StringUtils.isEmpty(deviceId)) {
                        newBuilder.header("x-brirotix-device-id", deviceId);
                    }
                    return chain.proceed(newBuilder.build());
                })
                .build();
    }

    public ApiConfig getClient() {
        return client2;
    }


    @Override
    public abstract String getSessionKey();

    public abstract String getDeviceId();


    public class SessionInterceptor implements Interceptor {
        public SessionInterceptor() {
        }

        @Override
        public ApiResponse intercept(Chain chain) throws IOException {
            boolean loggedIn;
            String sessionKey;
            // Counts as logged in only when Analytics is enabled for the context and LoginSession
            // reports a login; all session handling below depends on this flag.
            if (!Analytics.isEnabled(getContext()) || !LoginSession.getInstance(getContext()).isLoggedIn()) {
                loggedIn = false;
            } else {
                loggedIn = true;
            }
            String sessionKey2 = getSessionKey();
            String deviceId = getDeviceId();
            // A missing key is requested only when logged in. A failure with a recoverable status
            // returns that error response to the caller, and any other failure becomes an
            // IOException.
            if (StringUtils.isEmpty(sessionKey2) && loggedIn) {
                Logger5.debug("SessionApiImpl", "there is no session, recreating for request: %s", chain.request());
                try {
                    sessionKey = requestSessionKey(chain.request(), null);
                } catch (ApiException e) {
                    if (HttpStatus.isRecoverable(e.getResponse().code())) {
                        return e.getResponse();
                    }
                    throw new IOException("session error", e);
                }
            } else {
                sessionKey = sessionKey2;
            }
            HttpRequest2.HttpRequestBuilder newBuilder = chain.request().newBuilder();
            if (loggedIn) {
                newBuilder.header("x-brirotix-session-key", sessionKey);
            }
            // The device id is sent whenever it is non-null, even when the user is not logged in.
            if (deviceId != null) {
                newBuilder.header("x-brirotix-device-id", deviceId);
            }
            ApiResponse proceed = chain.proceed(newBuilder.build());
            if (loggedIn) {
                // The first response is closed before the retry. If the retry also yields 401, an
                // UnauthorizedEvent is posted, but only in legacy builds.
                if (proceed.code() == 401) {
                    proceed.close();
                    proceed = retryWithNewSession(chain, sessionKey, deviceId);
                    if (proceed.code() == 401 && App.isLegacyBuild()) {
                        EventDispatcher eventDispatcher = EventDispatcher.getDefault();
                        UnauthorizedEvent unauthorizedEvent = new UnauthorizedEvent();
                        eventDispatcher.post(unauthorizedEvent);
                    }
                }
                // Checked after any retry, so a 419 from either the first call or the retry is
                // closed, reports the expired device id and ends the call with an IOException.
                if (proceed.code() == 419) {
                    proceed.close();
                    Logger5.debug("SessionApiImpl", "deviceId %1$s expired for request: %2$s", deviceId, chain.request());
                    onDeviceIdExpired(deviceId);
                    throw new IOException("TFA error");
                }
            }
            return proceed;
        }

        /**
         * Passes the rejected key to requestSessionKey and sends the request once more with the
         * new key. A recoverable ApiException response is returned in place of a retry.
         */
        public final ApiResponse retryWithNewSession(Chain chain, String oldSessionKey, String deviceId) throws IOException {
            Logger5.debug("SessionApiImpl", "session expired, recreating for request: %s", chain.request());
            String requestSessionKey;
            try {
                requestSessionKey = requestSessionKey(chain.request(), oldSessionKey);
            } catch (ApiException e) {
                if (HttpStatus.isRecoverable(e.getResponse().code())) {
                    return e.getResponse();
                }
                throw new IOException("session error", e);
            }
            HttpRequest2.HttpRequestBuilder newBuilder = chain.request().newBuilder();
            newBuilder.header("x-brirotix-session-key", requestSessionKey);
            if (deviceId != null) {
                newBuilder.header("x-brirotix-device-id", deviceId);
            }
            return chain.proceed(newBuilder.build());
        }
    }
}
