package unnamed;

/**
 * Builds a request whose body has one content type, sent as its Content-Type header.
 */
public class JsonRequestBase {
    public final HttpRequest2.HttpRequestBuilder requestBuilder = new HttpRequest2.HttpRequestBuilder();

    public void setContentType(String contentType) {
        requestBuilder.header("Content-Type", contentType);
    }
}
