package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The app's ApiClient3. Its HTTP client is the configured one plus the configured interceptors;
 * requests with the session also go through a SessionInterceptor over the account store, which
 * holds the endpoint and the session. At most maxRequests calls run at once; outside test mode
 * they run on the configured executor.
 */
public final class DefaultApiClient implements ApiClient3 {
    public final BooleanSupplier sessionCheck;
    public final ApiClientConfig config;
    public final ApiConfig client;
    public final ApiConfig sessionClient;
    public final Semaphore permits;

    public DefaultApiClient(BooleanSupplier sessionCheck, ApiClientConfig config) {
        this.sessionCheck = sessionCheck;
        this.config = config;
        ApiConfig.Builder builder = (config.httpClient != null ? config.httpClient : new ApiConfig()).newBuilder();
        if (config.secureApi != null) {
            builder.addInterceptor(config.secureApi);
        }
        for (Interceptor api : config.apis) {
            builder.addInterceptor(api);
        }
        if (config.proxySelector != null) {
            builder.setProxySelector(config.proxySelector);
        }
        this.client = builder.build();
        this.sessionClient = client.newBuilder().addInterceptor(new SessionInterceptor(config.accountStore)).build();
        this.permits = new Semaphore(Math.max(1, config.maxRequests), true);
    }

    @Override
    public Collection2 getBaseUrl() {
        return config.accountStore.getApiUrl();
    }

    @Override
    public Collection2 getConsentUrl() {
        return getBaseUrl().newBuilder().addPathSegment("userconsent").build();
    }

    /**
     * The id that ends the account URL, ".../accounts/{id}"; throws IllegalStateException while
     * no account is signed in.
     */
    @Override
    public long getAccountId() {
        Collection2 accountUrl = config.accountStore.getAccountUrl();
        if (accountUrl != null) {
            List<String> segments = accountUrl.pathSegments();
            try {
                return Long.parseLong(segments.get(segments.size() - 1));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // Falls through: the URL names no account.
            }
        }
        throw new IllegalStateException("no account url: " + accountUrl);
    }

    @Override
    public Single<ApiResponse> execute(HttpRequest2 request) {
        // A request that carries its own session key (a two-factor sign-in's second step, before any session is
        // held) goes as it is.
        boolean ownSession = request.header("x-brirotix-session-key") != null;
        return Single.fromCallable(() -> run(request, sessionCheck.getAsBoolean() && !ownSession ? sessionClient : client));
    }

    @Override
    public Single<ApiResponse> executeAuthorized(HttpRequest2 request) {
        return Single.fromCallable(() -> run(request, sessionClient));
    }

    @Override
    public Single<ApiResponse> executeWith(HttpRequest2 request, Function<ApiConfig, ApiConfig> configure) {
        return Single.fromCallable(() -> run(request, configure.apply(sessionCheck.getAsBoolean() ? sessionClient : client)));
    }

    public ApiResponse run(final HttpRequest2 request, final ApiConfig httpClient) throws Exception {
        if (config.testMode || config.executor == null) {
            return send(request, httpClient);
        }
        FutureTask<ApiResponse> task = new FutureTask<>(() -> send(request, httpClient));
        config.executor.execute(task);
        try {
            return task.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public ApiResponse send(HttpRequest2 request, ApiConfig httpClient) throws IOException, InterruptedException {
        permits.acquire();
        try {
            return httpClient.newCall(request).execute();
        } finally {
            permits.release();
        }
    }
}
