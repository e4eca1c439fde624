/*
 * Request value built through the nested Builder. The builder gathers the URL, the method (GET by
 * default), headers and an optional tag. The constructor reads them through the builder's static
 * accessors and builds the headers once. When no tag was given, the request itself becomes its
 * tag.
 */
package unnamed;

public final class HttpRequest {
    public final Collection2 url;
    public final String method;
    public final RequestHeaders headers;
    public final Object tag;

    public HttpRequest(Builder builder) {
        this.url = Builder.urlOf(builder);
        this.method = Builder.methodOf(builder);
        this.headers = Builder.headersOf(builder).build();
        Builder.listenerOf(builder);
        // With no tag set, tag points at this request, so tag is never null.
        this.tag = Builder.tagOf(builder) != null ? Builder.tagOf(builder) : this;
    }

    public RequestHeaders getHeaders() {
        return this.headers;
    }

    public Collection2 getUrl() {
        return this.url;
    }

    public static class Builder {
        public RequestHeaders.Builder headersBuilder = new RequestHeaders.Builder();
        public String method = "GET";
        public Object tag;
        public Collection2 url;

        public static RequestHeaders.Builder headersOf(Builder builder) {
            return builder.headersBuilder;
        }

        public static RequestListener listenerOf(Builder builder) {
            return null;
        }

        public static String methodOf(Builder builder) {
            return builder.method;
        }

        public static Object tagOf(Builder builder) {
            return builder.tag;
        }

        public static Collection2 urlOf(Builder builder) {
            return builder.url;
        }

        /**
         * Headers are added to the builder's header builder and are only built in the HttpRequest
         * constructor.
         */
        public Builder addHeader(String key, String value) {
            this.headersBuilder.add(key, value);
            return this;
        }

        /**
         * setUrl already rejects null, so this throws only when setUrl was never called.
         */
        public HttpRequest build() {
            if (this.url != null) {
                return new HttpRequest(this);
            }
            throw new IllegalStateException("url == null");
        }

        public Builder setUrl(Collection2 requestUrl) {
            // Null is refused here, so a set url is never null.
            if (requestUrl == null) {
                throw new IllegalArgumentException("url == null");
            }
            this.url = requestUrl;
            return this;
        }
    }

    @Override
    public String toString() {
        // A self-tag prints as null. Printing this.tag in that case would call this toString again
        // without end.
        return "Request{method=" + this.method + ", url=" + this.url + ", tag=" + (this.tag != this ? this.tag : null) + '}';
    }
}
