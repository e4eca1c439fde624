package unnamed;

import java.net.URI;

/** A GET request to the URI. */
public class HttpGetRequest extends BaseHttpRequest {
    public HttpGetRequest(URI uri) {
        setURI(uri);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
