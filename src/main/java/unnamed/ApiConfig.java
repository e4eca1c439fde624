package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;


import okio.Buffer;
import okio.Okio;

/**
 * The HTTP client of the server API. A call runs the request through the application
 * interceptors, then the network interceptors, then sends it over HttpURLConnection. Each builder
 * copy keeps its own interceptor lists, so a client derived with newBuilder() leaves this one as
 * it is.
 */
public final class ApiConfig {
    /**
     * Runs queued calls, shared by every client of the process.
     */
    public static final ExecutorService dispatcher = Executors.newCachedThreadPool();

    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final long connectTimeoutMillis;
    public final long readTimeoutMillis;
    public final ProxySelector proxySelector;

    public ApiConfig() {
        this(new Builder());
    }

    public ApiConfig(Builder builder) {
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.networkInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.networkInterceptors));
        this.followRedirects = builder.followRedirects;
        this.followSslRedirects = builder.followSslRedirects;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.proxySelector = builder.proxySelector;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public Call newCall(HttpRequest2 request) {
        return new Call(request);
    }

    /**
     * Sends the request as it stands after every interceptor. The whole body is read before this
     * returns, so the connection is released whether or not the caller closes the response.
     */
    public ApiResponse transmit(HttpRequest2 request) throws IOException {
        if (request.url() == null) {
            throw new IOException("request has no url: " + request);
        }
        URL url = new URL(request.url().toString());
        Proxy proxy = Proxy.NO_PROXY;
        if (proxySelector != null) {
            try {
                List<Proxy> proxies = proxySelector.select(url.toURI());
                if (proxies != null && !proxies.isEmpty()) {
                    proxy = proxies.get(0);
                }
            } catch (URISyntaxException e) {
                throw new IOException("bad url: " + url, e);
            }
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
        try {
            connection.setConnectTimeout((int) connectTimeoutMillis);
            connection.setReadTimeout((int) readTimeoutMillis);
            connection.setInstanceFollowRedirects(request.url().isHttps() ? followSslRedirects : followRedirects);
            connection.setRequestMethod(request.method());
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            RequestBody body = request.body();
            if (body != null) {
                connection.setDoOutput(true);
                if (body.contentType() != null && request.header("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", body.contentType().toString());
                }
                Buffer content = new Buffer();
                body.writeTo(content);
                connection.setFixedLengthStreamingMode(content.size());
                try (OutputStream out = connection.getOutputStream()) {
                    content.writeTo(out);
                }
            }
            int code = connection.getResponseCode();
            ApiResponse.Builder response = new ApiResponse.Builder()
                    .request(request)
                    .protocol(HttpProtocol.HTTP_1_1)
                    .code(code)
                    .message(connection.getResponseMessage() != null ? connection.getResponseMessage() : "");
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    response.header(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            Buffer received = new Buffer();
            if (in != null) {
                try {
                    received.writeAll(Okio.source(in));
                } finally {
                    in.close();
                }
            }
            return response.body(ApiResponseBody.create(
                    ContentType.parse(connection.getContentType()), received.size(), received)).build();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * One request on its way through this client; runs at most once.
     */
    public final class Call {
        public final HttpRequest2 request;
        public boolean executed;

        public Call(HttpRequest2 request) {
            this.request = request;
        }

        public HttpRequest2 request() {
            return request;
        }

        /**
         * Throws IllegalStateException when the call already ran.
         */
        public ApiResponse execute() throws IOException {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
            }
            List<Interceptor> chain = new ArrayList<>(interceptors);
            chain.addAll(networkInterceptors);
            return new InterceptorChain(chain, 0, request).proceed(request);
        }

        /**
         * Runs the call on the dispatcher and tells the callback how it ended.
         */
        public void enqueue(final ResponseCallback callback) {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
            }
            dispatcher.execute(() -> {
                ApiResponse response;
                try {
                    List<Interceptor> chain = new ArrayList<>(interceptors);
                    chain.addAll(networkInterceptors);
                    response = new InterceptorChain(chain, 0, request).proceed(request);
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                try {
                    callback.onResponse(response);
                } catch (IOException e) {
                    callback.onFailure(request, e);
                }
            });
        }
    }

    public final class InterceptorChain implements Interceptor.Chain {
        public final List<Interceptor> chain;
        public final int index;
        public final HttpRequest2 request;

        public InterceptorChain(List<Interceptor> chain, int index, HttpRequest2 request) {
            this.chain = chain;
            this.index = index;
            this.request = request;
        }

        @Override
        public HttpRequest2 request() {
            return request;
        }

        @Override
        public ApiResponse proceed(HttpRequest2 request) throws IOException {
            if (index >= chain.size()) {
                return transmit(request);
            }
            ApiResponse response = chain.get(index).intercept(new InterceptorChain(chain, index + 1, request));
            if (response == null) {
                throw new NullPointerException("interceptor " + chain.get(index) + " returned null");
            }
            return response;
        }
    }

    public static final class Builder {
        public final List<Interceptor> interceptors = new ArrayList<>();
        public final List<Interceptor> networkInterceptors = new ArrayList<>();
        public boolean followRedirects = true;
        public boolean followSslRedirects = true;
        public long connectTimeoutMillis = 10_000L;
        public long readTimeoutMillis = 10_000L;
        public ProxySelector proxySelector;

        public Builder() {
        }

        public Builder(ApiConfig client) {
            interceptors.addAll(client.interceptors);
            networkInterceptors.addAll(client.networkInterceptors);
            followRedirects = client.followRedirects;
            followSslRedirects = client.followSslRedirects;
            connectTimeoutMillis = client.connectTimeoutMillis;
            readTimeoutMillis = client.readTimeoutMillis;
            proxySelector = client.proxySelector;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        /**
         * The live list of application interceptors, so callers may insert at any position.
         */
        public List<Interceptor> interceptors() {
            return interceptors;
        }

        public Builder followRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public Builder followSslRedirects(boolean followSslRedirects) {
            this.followSslRedirects = followSslRedirects;
            return this;
        }

        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            this.readTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        /**
         * Picks the proxy of each request; without one, requests go direct.
         */
        public Builder setProxySelector(ProxySelector proxySelector) {
            this.proxySelector = proxySelector;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
