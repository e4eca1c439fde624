/*
 * Collects the parts of an HttpRequest2 and builds it. Header, method and tag calls go straight to
 * headersBuilder, while url, path and body are held until build chooses the request URL.
 */
package unnamed;

public class RequestBuilder {

    public ApiService url;
    public String path;
    public Collection2 body;
    public ApiConfig options;
    public Object tag;
    public final HttpRequest2.HttpRequestBuilder headersBuilder = new HttpRequest2.HttpRequestBuilder();

    public RequestBuilder accept(String accept) {
        headersBuilder.header("Accept", accept);
        return this;
    }

    public RequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public HttpRequest2 build() {
        if (body != null) {
            headersBuilder.url(body);
        } else if (url != null && path != null) {
            headersBuilder.url(url.getBaseUrl().toString() + path);
        }
        return headersBuilder.build();
    }

    public RequestBuilder markGet() {
        headersBuilder.get();
        return this;
    }

    public RequestBuilder setBody(Collection2 body) {
        this.body = body;
        return this;
    }

    public RequestBuilder setUrl(ApiService url) {
        this.url = url;
        return this;
    }

    public RequestBuilder markDelete() {
        headersBuilder.delete();
        return this;
    }

    public RequestBuilder setOptions(ApiConfig options) {
        this.options = options;
        return this;
    }

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        // The tag is both kept in the field and forwarded to the underlying builder.
        headersBuilder.tag(tag);
        return this;
    }
}
