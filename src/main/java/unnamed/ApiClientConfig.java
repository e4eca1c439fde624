package unnamed;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Settings of a DefaultApiClient: the HTTP client it derives its own from, where calls run, the
 * proxy, the interceptors to add (the secure one first), the account store that holds the
 * endpoint and session, and how many calls may run at once.
 */
public final class ApiClientConfig {
    public ApiConfig httpClient;
    public Executor executor;
    public ProxySelector proxySelector;
    public boolean testMode;
    public Interceptor secureApi;
    public final List<Interceptor> apis = new ArrayList<>();
    public AccountStore accountStore;
    public int maxRequests = 10;

    public ApiClientConfig setHttpClient(ApiConfig httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public ApiClientConfig setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public ApiClientConfig setProxySelector(ProxySelector proxySelector) {
        this.proxySelector = proxySelector;
        return this;
    }

    public ApiClientConfig setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public ApiClientConfig setSecureApi(Interceptor secureApi) {
        this.secureApi = secureApi;
        return this;
    }

    public ApiClientConfig addApi(Interceptor api) {
        apis.add(api);
        return this;
    }

    public ApiClientConfig setAccountStore(AccountStore accountStore) {
        this.accountStore = accountStore;
        return this;
    }

    public ApiClientConfig setMaxRequests(int maxRequests) {
        this.maxRequests = maxRequests;
        return this;
    }
}
