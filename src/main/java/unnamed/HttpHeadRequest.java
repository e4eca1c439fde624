package unnamed;

import java.net.URI;

/** A HEAD request to the URI: the headers of a GET, without its body. */
public class HttpHeadRequest extends BaseHttpRequest {
    public HttpHeadRequest(URI uri) {
        setURI(uri);
    }

    @Override
    public String getMethod() {
        return "HEAD";
    }
}
