package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * An http or https URL of the server API: scheme, host, port, path segments and an encoded query.
 * A URL with no path has one empty segment, so it prints with a trailing slash, and the first
 * segment added through its builder takes that empty one's place.
 */
public final class Collection2 {
    public final String scheme;
    public final String host;
    public final int port;
    public final List<String> pathSegments;
    public final String query;

    public Collection2(String scheme, String host, int port, List<String> pathSegments, String query) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.pathSegments = Collections.unmodifiableList(new ArrayList<>(pathSegments));
        this.query = query;
    }

    /**
     * Returns null unless the text is an absolute http or https URL with a host.
     */
    public static Collection2 parse(String url) {
        if (url == null) {
            return null;
        }
        String text = url.trim();
        int schemeEnd = text.indexOf("://");
        if (schemeEnd <= 0) {
            return null;
        }
        String scheme = text.substring(0, schemeEnd).toLowerCase(Locale.US);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return null;
        }
        String rest = text.substring(schemeEnd + 3);
        int fragment = rest.indexOf('#');
        if (fragment >= 0) {
            rest = rest.substring(0, fragment);
        }
        String query = null;
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            query = rest.substring(queryStart + 1);
            rest = rest.substring(0, queryStart);
        }
        int pathStart = rest.indexOf('/');
        String authority = pathStart >= 0 ? rest.substring(0, pathStart) : rest;
        String path = pathStart >= 0 ? rest.substring(pathStart + 1) : "";
        int userInfo = authority.lastIndexOf('@');
        if (userInfo >= 0) {
            authority = authority.substring(userInfo + 1);
        }
        int port = scheme.equals("https") ? 443 : 80;
        int colon = authority.lastIndexOf(':');
        if (colon >= 0 && authority.indexOf(']') < colon) {
            try {
                port = Integer.parseInt(authority.substring(colon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            authority = authority.substring(0, colon);
        }
        if (authority.isEmpty() || port <= 0 || port > 65535) {
            return null;
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/", -1)) {
            segments.add(segment);
        }
        return new Collection2(scheme, authority.toLowerCase(Locale.US), port, segments, query);
    }

    public String scheme() {
        return scheme;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    public List<String> pathSegments() {
        return pathSegments;
    }

    public boolean isHttps() {
        return scheme.equals("https");
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(scheme).append("://").append(host);
        if (port != (isHttps() ? 443 : 80)) {
            out.append(':').append(port);
        }
        for (String segment : pathSegments) {
            out.append('/').append(segment);
        }
        if (query != null) {
            out.append('?').append(query);
        }
        return out.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Collection2 && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public static final class Builder {
        public String scheme;
        public String host;
        public int port = -1;
        public final List<String> pathSegments;
        public String query;

        /**
         * Starts a URL with no path; scheme and host must be set before build.
         */
        public Builder() {
            this.pathSegments = new ArrayList<>(Collections.singletonList(""));
        }

        public Builder(Collection2 url) {
            this.scheme = url.scheme;
            this.host = url.host;
            this.port = url.port;
            this.pathSegments = new ArrayList<>(url.pathSegments);
            this.query = url.query;
        }

        /**
         * Throws IllegalArgumentException unless the scheme is http or https.
         */
        public Builder scheme(String scheme) {
            String lower = scheme.toLowerCase(Locale.US);
            if (!lower.equals("http") && !lower.equals("https")) {
                throw new IllegalArgumentException("unexpected scheme: " + scheme);
            }
            this.scheme = lower;
            return this;
        }

        public Builder host(String host) {
            this.host = host.toLowerCase(Locale.US);
            return this;
        }

        /**
         * Appends one segment, percent-encoded, so a slash inside it stays part of the segment.
         */
        public Builder addPathSegment(String segment) {
            String encoded = encode(segment).replace("+", "%20");
            int last = pathSegments.size() - 1;
            if (last >= 0 && pathSegments.get(last).isEmpty()) {
                pathSegments.set(last, encoded);
            } else {
                pathSegments.add(encoded);
            }
            return this;
        }

        /**
         * Appends name=value to the query; a null value adds the name alone.
         */
        public Builder addQueryParameter(String name, String value) {
            String pair = value == null ? encode(name) : encode(name) + "=" + encode(value);
            query = query == null || query.isEmpty() ? pair : query + "&" + pair;
            return this;
        }

        /**
         * Throws IllegalStateException while the scheme or the host is unset.
         */
        public Collection2 build() {
            if (scheme == null || host == null) {
                throw new IllegalStateException(scheme == null ? "scheme == null" : "host == null");
            }
            int resolvedPort = port != -1 ? port : scheme.equals("https") ? 443 : 80;
            return new Collection2(scheme, host, resolvedPort, pathSegments, query);
        }

        @Override
        public String toString() {
            return build().toString();
        }

        public static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }
}
