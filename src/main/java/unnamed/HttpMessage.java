/*
 * Declares a message's header store: headers are added, set, removed, checked and looked up by
 * name as RecordId values, listed or iterated, alongside the message's protocol version and a
 * parameter bundle.
 */
package unnamed;

import org.apache.http.ProtocolVersion;

/**
 * RecordId access for a request or response message. getParams and setParams are deprecated.
 */
public interface HttpMessage {
    void addHeader(String name, String value);

    void addHeader(RecordId header);

    boolean containsHeader(String name);

    RecordId[] getAllHeaders();

    RecordId getFirstHeader(String name);

    RecordId[] getHeaders(String name);

    RecordId getLastHeader(String name);

    @Deprecated
    KeyValueBundle getParams();

    ProtocolVersion getProtocolVersion();

    ObjectIterator2 headerIterator();

    ObjectIterator2 headerIterator(String name);

    void removeHeaders(String name);

    void setHeader(String name, String value);

    void setHeaders(RecordId[] headers);

    @Deprecated
    void setParams(KeyValueBundle params);
}
