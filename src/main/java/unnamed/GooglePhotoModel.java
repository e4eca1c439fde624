/*
 * Links a photo account and supplies album suggestions through SuggestionSource, as one lazily
 * created shared instance. searchSuggestions exchanges an auth code for tokens and keeps the
 * response in memory. resolveAccessToken then prefers the logged-in session's token over that
 * response's refresh token. getSuggestions passes the resolved token to the session refresher, and
 * fetchSuggestions hands the chosen ids, together with both tokens, to the store.
 */
package unnamed;

import android.content.Context;

import com.brirotix.orbic.R;

import java.util.List;

public class GooglePhotoModel implements SuggestionSource {

    /**
     * Holder class: INSTANCE is built the first time getInstance touches it, and class
     * initialisation ensures it is constructed only once.
     */
    public static class InstanceHolder {
        public static final GooglePhotoModel INSTANCE = new GooglePhotoModel();
    }

    public final CloudClient cloudClient;
    public final Analytics2 tokenCache;
    public final LoginSession preferences;
    public final String serverClientId;
    public final String serverClientSecret;
    public final SessionRefresher authenticator;

    /**
     * Only storeTokenResponse sets this; it stays null until an auth code has been exchanged.
     */
    public AccessTokenResponse accessTokenResponse;

    public GooglePhotoModel() {
        tokenCache = Analytics2.getInstance();
        preferences = LoginSession.getInstance(AppContextHolder.get());
        cloudClient = ((MiApiClient) ServiceLocator.get()).getCloudClient();
        authenticator = new GooglePhotosSource();
        Context context = AppContextHolder.get();
        serverClientId = context.getString(R.string.google_server_client_id);
        serverClientSecret = context.getString(R.string.google_server_client_secret);
    }

    public static SuggestionSource getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Single<AlbumResult> getSuggestions() {
        String accessToken = resolveAccessToken();

        // Yields an empty result rather than an error when there is no valid session or no token.
        if (authenticator.isSessionValid() && accessToken != null) {
            return authenticator.refreshSession(accessToken);
        } else {
            return Single.just(AlbumResult.empty());
        }
    }

    @Override
    public Completable fetchSuggestions(List<String> ids) {
        // uploadItems runs on the computation scheduler, and completion is observed on the main
        // thread.
        return Completable.fromAction(() -> uploadItems(ids)).subscribeOn(SchedulerProvider.getComputationScheduler()).observeOn(MainThreadScheduler.get());
    }

    @Override
    public boolean hasSuggestions() {
        return preferences.isLoggedIn() || accessTokenResponse != null;
    }

    @Override
    public Completable searchSuggestions(String authCode) {
        // After storeTokenResponse has kept the token response, it is dropped from the stream, so
        // callers see only completion or an error.
        return cloudClient.requestToken(authCode, serverClientId, serverClientSecret)
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get())
                .doOnSuccess(this::storeTokenResponse)
                .ignoreElement();
    }

    public final String getAccessToken() {
        return accessTokenResponse != null ? accessTokenResponse.getAccessToken() : null;
    }

    public final String resolveAccessToken() {
        if (!authenticator.isSessionValid()) {
            return null;
        }

        String refreshToken;

        // A logged-in session comes first. Otherwise the stored response's refresh token is used,
        // or null if no code has been exchanged.
        if (preferences.isLoggedIn()) {
            refreshToken = preferences.getAuthToken();
        } else {
            refreshToken = accessTokenResponse != null ? accessTokenResponse.getRefreshToken() : null;
        }

        return refreshToken;
    }

    public final void storeTokenResponse(AccessTokenResponse accessTokenResponse) throws Exception {
        this.accessTokenResponse = accessTokenResponse;

        // Logs only the token type and lifetime, never the token values.
        Logger5.info("GooglePhotoModel",
                "Access token response:\nToken type: %s\nExpires in: %d",
                accessTokenResponse.getTokenType(),
                accessTokenResponse.getExpiresIn());
    }

    public final void uploadItems(List<String> ids) throws Exception {
        // Either token can be null here; both are passed through as they are.
        tokenCache.store(getAccessToken(), resolveAccessToken(), ids);
    }

}
