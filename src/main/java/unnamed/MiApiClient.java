/*
 * An API client that builds one RepositoryFactory over an HTTP client configured with the proxy
 * selector, shared executor, APIs and an AccountStore, and hands out endpoint objects from it. The
 * AccountStore does not keep a reference to this instance. Each of its methods fetches the current
 * client from ServiceLocator at call time and casts it to MiApiClient. Field order matters:
 * authProvider is initialized right after the superclass constructor returns, before the
 * constructor body calls buildHttpClient, which passes authProvider into the config.
 */
package unnamed;

import android.content.Context;

import com.brirotix.app.App;

import java.io.IOException;
import java.net.ProxySelector;

public final class MiApiClient extends AsyncApiImpl {


    /**
     * Built once in the constructor; the endpoint getters below read from it.
     */
    public final RepositoryFactory proxyRouter;
    /**
     * Must be assigned before buildHttpClient runs, which field initialization ensures because it
     * happens ahead of the constructor body.
     */
    public final AccountStore authProvider = createAuthProvider();

    public MiApiClient(Context androidContext, ApiConfig apiConfig, Observable<ApiService> secureCallbacks,
            Observable<ApiService> retryCallbacks, Observable<ApiService> apiCallbacks, String clientId,
            String clientSecret, UserProfile userProfile, ProxySelector proxySelector) {
        super(androidContext, apiConfig, secureCallbacks, retryCallbacks, apiCallbacks,
                clientId, clientSecret, userProfile);
        this.proxyRouter = new RepositoryFactory(buildHttpClient(proxySelector));
    }

    public static AccountStore createAuthProvider() {
        // Each method casts ServiceLocator.getApiClient() to MiApiClient, so it acts on whichever
        // client the locator returns at that moment, and a client of another type throws
        // ClassCastException.
        return new AccountStore() {

            @Override
            public String getSessionToken() {
                return ((MiApiClient) ServiceLocator.getApiClient()).getSessionToken();
            }

            @Override
            public void setRefreshToken(String refreshToken) {
                ((MiApiClient) ServiceLocator.getApiClient()).setRefreshToken(refreshToken);
            }

            @Override
            public Collection2 getLoginUrl() {
                Collection2.Builder builder = ((MiApiClient) ServiceLocator.getApiClient()).newSecondaryClientBuilder();
                // A null builder gives a null URL rather than an exception; getAccountUrl below
                // does the same.
                if (builder == null) {
                    return null;
                }
                return builder.build();
            }

            @Override
            public long getUserId() {
                return ((MiApiClient) ServiceLocator.getApiClient()).getTimestamp();
            }

            @Override
            public Collection2 getAccountUrl() {
                Collection2.Builder builder = ((MiApiClient) ServiceLocator.getApiClient()).getAccountUrlBuilder();
                if (builder == null) {
                    return null;
                }
                return builder.build();
            }

            @Override
            public String getRefreshToken() {
                return ((MiApiClient) ServiceLocator.getApiClient()).getRefreshToken();
            }

            @Override
            public String getOrRestoreSessionToken() throws IOException, StatusCodeException, AuthException {
                AuthApiImpl apiImpl = ((MiApiClient) ServiceLocator.getApiClient());
                // The cached session token is returned as is; only when it is null is the session
                // restored through a fixed GET request.
                String token = apiImpl.getSessionToken();
                if (token == null) {
                    try {
                        token = apiImpl.restoreSession(
                                new HttpRequest2.HttpRequestBuilder().get().url(Collection2.parse(
                                        "http://example.com")).build(),
                                null);
                    } catch (HttpResponseException e) {
                        // The response code first goes to throwIfGatewayError, which may throw a
                        // StatusCodeException; otherwise the failure becomes an AuthException.
                        StatusCodeException.throwIfGatewayError(e.getResponse().getCode());
                        throw new AuthException();
                    }
                }
                return token;
            }

            @Override
            public Collection2 getApiUrl() {
                // A new builder is created on every call, so nothing is cached between calls.
                return ((MiApiClient) ServiceLocator.getApiClient()).newClientBuilder().build();
            }

            @Override
            public void clearRefreshTokenIfMatches(String token) {
                ((MiApiClient) ServiceLocator.getApiClient()).clearRefreshTokenIfMatches(token);
            }

            @Override
            public void clearSessionTokenIfMatches(String token) {
                ((MiApiClient) ServiceLocator.getApiClient()).clearSessionTokenIfMatches(token);
            }
        };
    }

    public RepositoryFactory getProxyRouter() {
        return proxyRouter;
    }

    /** The two-factor endpoints, which turn it on and off. */
    public TwoFactorApi getSessionManager() {
        return proxyRouter.getTwoFactorApi();
    }

    /** The family drive suggestions, and the user's answers to them. */
    public SuggestionsApi suggestionsApi() {
        return proxyRouter.createSuggestionsApi();
    }

    /** Plain requests of whole urls, with the user's session. */
    public ApiClient3 getNetwork() {
        return proxyRouter.component;
    }

    /** Redeems Google sign-in codes for Google Photos tokens. */
    public CloudClient getCloudClient() {
        // Each call constructs a new CloudClient with its own token server.
        return new CloudClient(new GoogleTokenServer());
    }

    public AccountApi2 getAccountApi() {
        return proxyRouter.createAccountApi2();
    }

    /** The signed-in session, which keeps the session of a completed sign-in. */
    public AuthSession getSessionService() {
        // The client itself serves as the AuthSession.
        return this;
    }

    public AccountStore getAuthProvider() {
        return authProvider;
    }

    public final boolean hasValidSession() {
        return Analytics.isEnabled(getContext());
    }

    public final ApiClient3 buildHttpClient(ProxySelector proxySelector) {
        // hasValidSession is wrapped in a lambda so it is evaluated when the client asks, not once
        // here; legacy builds allow up to 20 requests, others 10, and the secure, retry and
        // default APIs are all registered.
        return new DefaultApiClient(() -> MiApiClient.this.hasValidSession(), new ApiClientConfig()
                .setHttpClient(ServiceLocator.getHttpClient())
                .setExecutor(ServiceLocator.getExecutor())
                .setProxySelector(proxySelector)
                .setTestMode(App.featureFlags.isTestEnabled())
                .setSecureApi(AuthApiImpl.getSecureApi())
                .addApi(AuthApiImpl.getRetryApi())
                .addApi(AuthApiImpl.getDefaultApi())
                .setAccountStore(authProvider)
                .setMaxRequests(App.isLegacyBuild() ? 20 : 10));
    }
}
