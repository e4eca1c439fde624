package unnamed;

import java.net.URI;

/**
 * An HTTP request: its method, which subclasses name, and the URI it goes to.
 */
public abstract class BaseHttpRequest {
    private URI uri;

    public abstract String getMethod();

    public URI getURI() {
        return uri;
    }

    public void setURI(URI uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return getMethod() + " " + uri;
    }
}
