package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * One request to the server API: method, URL, headers, an optional body and a tag. The URL may be
 * null while a request is still being put together; such a request is never sent.
 */
public final class HttpRequest2 {
    public final Collection2 url;
    public final String method;
    public final Map<String, String> headers;
    public final RequestBody body;
    public final Object tag;

    public HttpRequest2(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        this.headers.putAll(builder.headers);
        this.body = builder.body;
        this.tag = builder.tag;
    }

    public Collection2 url() {
        return url;
    }

    public String method() {
        return method;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public Map<String, String> headers() {
        return headers;
    }

    public RequestBody body() {
        return body;
    }

    public Object tag() {
        return tag;
    }

    public HttpRequestBuilder newBuilder() {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.url = url;
        builder.method = method;
        builder.headers.putAll(headers);
        builder.body = body;
        builder.tag = tag;
        return builder;
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + (tag != null ? ", tag=" + tag : "") + '}';
    }

    public static class HttpRequestBuilder {
        public Collection2 url;
        public String method = "GET";
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public RequestBody body;
        public Object tag;

        public HttpRequestBuilder url(Collection2 url) {
            this.url = url;
            return this;
        }

        /**
         * Throws IllegalArgumentException when the text is not an http or https URL.
         */
        public HttpRequestBuilder url(String url) {
            Collection2 parsed = Collection2.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            return url(parsed);
        }

        /** Adds query parameters to the url: a Map of names to values; null adds none. */
        public HttpRequestBuilder params(Object params) {
            if (params instanceof Map) {
                Collection2.Builder builder = url.newBuilder();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                    builder.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                url = builder.build();
            }
            return this;
        }

        /**
         * Sets the header, replacing any value it had.
         */
        public HttpRequestBuilder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * Adds a value to the header; a header that has one already keeps both, comma-separated.
         */
        public HttpRequestBuilder addHeader(String name, String value) {
            String current = headers.get(name);
            headers.put(name, current == null ? value : current + ", " + value);
            return this;
        }

        public HttpRequestBuilder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        public HttpRequestBuilder get() {
            return method("GET", null);
        }

        public HttpRequestBuilder delete() {
            return method("DELETE", null);
        }

        public HttpRequestBuilder head() {
            return method("HEAD", null);
        }

        public HttpRequestBuilder post(RequestBody body) {
            return method("POST", body);
        }

        public HttpRequestBuilder put(RequestBody body) {
            return method("PUT", body);
        }

        public HttpRequestBuilder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public HttpRequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public HttpRequest2 build() {
            return new HttpRequest2(this);
        }
    }

    /**
     * The same builder under its shorter name.
     */
    public static class Builder extends HttpRequestBuilder {
    }
}
