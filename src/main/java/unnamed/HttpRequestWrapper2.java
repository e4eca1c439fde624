package unnamed;

/**
 * A request message: its request line, its headers and its parameters.
 */
public interface HttpRequestWrapper2 {
    HttpRequestInfo getRequestLine();

    boolean containsHeader(String name);

    RecordId[] getHeaders(String name);

    void addHeader(RecordId header);

    void addHeader(String name, String value);

    HttpParams getParams();
}
