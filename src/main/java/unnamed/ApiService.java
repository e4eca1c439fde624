package unnamed;

/**
 * One server endpoint that the app can talk to: a name to show in the endpoint picker and the
 * base URL that every request path is appended to. The user's choice is kept in the app's
 * preferences as the URL text, and read back with fromString.
 */
public final class ApiService {
    public final String name;
    public final Collection2 uri;

    public ApiService(String name, Collection2 uri) {
        this.name = name;
        this.uri = uri;
    }

    /**
     * Returns null unless the text is an http or https URL; the endpoint is named by its host.
     */
    public static ApiService fromString(String value) {
        Collection2 uri = Collection2.parse(value);
        return uri != null ? new ApiService(uri.host(), uri) : null;
    }

    /**
     * Reads a URL as the user typed it, so surrounding blanks are ignored.
     */
    public static ApiService parse(String text) {
        return text != null ? fromString(text.trim()) : null;
    }

    /**
     * An endpoint of the 2.0 API. Unless the host already names the API server, it is reached
     * under the host's "api." subdomain.
     */
    public static ApiService forOldApi(String host, boolean secure, boolean apiHost) {
        String serverHost = apiHost ? host : "api." + host;
        return new ApiService(host, Collection2.parse(scheme(secure) + serverHost + "/2.0"));
    }

    public static ApiService forV3Api(String host, boolean secure) {
        return new ApiService(host, Collection2.parse(scheme(secure) + host));
    }

    /**
     * An analytics endpoint, always over https, under the given path of the host.
     */
    public static ApiService forAnalytics(String host, String path) {
        return new ApiService(host + path, Collection2.parse(scheme(true) + host + path));
    }

    public static String scheme(boolean secure) {
        return secure ? "https://" : "http://";
    }

    public String getName() {
        return name;
    }

    public Collection2 getUri() {
        return uri;
    }

    public Collection2 getBaseUrl() {
        return uri;
    }

    /**
     * Two endpoints are the same when their URLs are, whatever they are called.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ApiService && ((ApiService) other).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
