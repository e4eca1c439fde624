package unnamed;

import java.net.URI;

public class PostRequest extends EntityHttpRequest {

    /**
     * @param uri the HTTP URI to request, must not be null
     * @throws NullPointerException     If the URI is null.
     * @throws IllegalArgumentException If the URI violates URI syntax.
     */
    public PostRequest(String uri) {
        super();
        // URI.create throws unchecked exceptions, so a bad URI fails at construction time.
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
