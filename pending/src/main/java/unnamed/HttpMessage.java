package unnamed;

/**
 * Header access for a request or response message. getParams and setParams are deprecated.
 */
public interface HttpMessage {
    void addHeader(String name, String value);

    void addHeader(Header header);

    boolean containsHeader(String name);

    Header[] getAllHeaders();

    Header getFirstHeader(String name);

    Header[] getHeaders(String name);

    Header getLastHeader(String name);

    @Deprecated
    HttpParams getParams();

    ProtocolVersion getProtocolVersion();

    HeaderIterator headerIterator();

    HeaderIterator headerIterator(String name);

    void removeHeaders(String name);

    void setHeader(String name, String value);

    void setHeaders(Header[] headers);

    @Deprecated
    void setParams(HttpParams params);
}
