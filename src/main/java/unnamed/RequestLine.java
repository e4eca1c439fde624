/*
 * HTTP request line made of method, URI and protocol version, held in final fields; the
 * constructor rejects null for any of them.
 */
package unnamed;

import java.io.Serializable;
import org.apache.http.ProtocolVersion;
import org.apache.http.util.Args;

public class RequestLine implements HttpRequestInfo, Cloneable, Serializable {

    public final String method;

    public final String uri;

    public final ProtocolVersion protocolVersion;

    public RequestLine(final String method, final String uri, final ProtocolVersion version) {
        super();
        this.method = Args.notNull(method, "Method");
        this.uri = Args.notNull(uri, "URI");
        this.protocolVersion = Args.notNull(version, "Version");
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return this.protocolVersion;
    }

    @Override
    public String getUri() {
        return this.uri;
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy; the fields are final, so a clone shares the same values.
        return super.clone();
    }

    @Override
    public String toString() {
        // Formats through the shared BasicLineFormatter with no buffer supplied, so each call
        // builds new text such as "GET /index HTTP/1.1".
        return BasicLineFormatter.INSTANCE.formatRequestLine(
                null, this).toString();
    }

}
