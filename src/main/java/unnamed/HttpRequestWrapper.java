/*
 * HTTP request message built from a request line. Method and URI are kept in separate final
 * fields, so the line can be rebuilt if the stored one is cleared.
 */
package unnamed;

import org.apache.http.ProtocolVersion;

public class HttpRequestWrapper
extends HttpMessageBase
implements RequestOptions {

    public final String method;

    public final String uri;

    public HttpRequestInfo requestLine;

    public HttpRequestWrapper(final HttpRequestInfo requestline) {
        super();
        // A null request line is rejected before method and URI are copied out of it.
        this.requestLine = ArgChecks.notNull(requestline, "Request line");
        this.method = requestline.getMethod();
        this.uri = requestline.getUri();
    }

    public HttpRequestWrapper(final String method, final String uri, ProtocolVersion ver) {
        this(new RequestLine(method, uri, ver));
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return getRequestLine().getProtocolVersion();
    }

    @Override
    public HttpRequestInfo getRequestLine() {
        // A cleared request line is rebuilt from the stored method and URI with HTTP/1.1, so any
        // earlier protocol version is not carried over.
        if (this.requestLine == null) {
            this.requestLine = new RequestLine(method, uri, HttpVersion.HTTP_1_1);
        }
        return this.requestLine;
    }

    @Override
    public String toString() {
        // Text uses the stored method and URI plus the header group, without the protocol version.
        return this.method + " " + this.uri + " " + this.headergroup;
    }

}
