package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import org.apache.http.ProtocolVersion;
import org.apache.http.util.Args;

/**
 * An HTTP/1.1 request: its method, which subclasses name, the URI it goes to, its headers in the
 * order they were added and its parameters. It can be aborted.
 */
public abstract class BaseHttpRequest implements AbortableRequest {
    private URI uri;
    public final List<RecordId> headers = new ArrayList<>();
    public KeyValueBundle params = new ParameterMap();
    public volatile boolean aborted;

    public abstract String getMethod();

    public URI getURI() {
        return uri;
    }

    public void setURI(URI uri) {
        this.uri = uri;
    }

    @Override
    public boolean isAborted() {
        return aborted;
    }

    public void abort() {
        aborted = true;
    }

    @Override
    public HttpRequestInfo getRequestLine() {
        final String method = getMethod();
        final String target = uri != null ? uri.toASCIIString() : "";
        return new HttpRequestInfo() {
            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public ProtocolVersion getProtocolVersion() {
                return HttpVersion.HTTP_1_1;
            }

            @Override
            public String getUri() {
                return target.isEmpty() ? "/" : target;
            }
        };
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return HttpVersion.HTTP_1_1;
    }

    @Override
    public void addHeader(String name, String value) {
        addHeader(new RecordId(name, value));
    }

    @Override
    public void addHeader(RecordId header) {
        headers.add(Args.notNull(header, "Header"));
    }

    @Override
    public boolean containsHeader(String name) {
        return getFirstHeader(name) != null;
    }

    @Override
    public RecordId[] getAllHeaders() {
        return headers.toArray(new RecordId[0]);
    }

    @Override
    public RecordId[] getHeaders(String name) {
        List<RecordId> found = new ArrayList<>();
        for (RecordId header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                found.add(header);
            }
        }
        return found.toArray(new RecordId[0]);
    }

    @Override
    public RecordId getFirstHeader(String name) {
        RecordId[] found = getHeaders(name);
        return found.length > 0 ? found[0] : null;
    }

    @Override
    public RecordId getLastHeader(String name) {
        RecordId[] found = getHeaders(name);
        return found.length > 0 ? found[found.length - 1] : null;
    }

    @Override
    public ObjectIterator2 headerIterator() {
        return iterator(getAllHeaders());
    }

    @Override
    public ObjectIterator2 headerIterator(String name) {
        return iterator(getHeaders(name));
    }

    public static ObjectIterator2 iterator(final RecordId[] headers) {
        return new ObjectIterator2() {
            int next;

            @Override
            public boolean hasNext() {
                return next < headers.length;
            }

            @Override
            public RecordId nextNode() {
                if (!hasNext()) {
                    throw new NoSuchElementException("Iteration already finished.");
                }
                return headers[next++];
            }

            @Override
            public Object next() {
                return nextNode();
            }
        };
    }

    @Override
    public void removeHeaders(String name) {
        for (Iterator<RecordId> it = headers.iterator(); it.hasNext(); ) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
    }

    /** Replaces the first header of that name, or adds one. */
    @Override
    public void setHeader(String name, String value) {
        RecordId header = new RecordId(name, value);
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getName().equalsIgnoreCase(name)) {
                headers.set(i, header);
                return;
            }
        }
        headers.add(header);
    }

    @Override
    public void setHeaders(RecordId[] headers) {
        this.headers.clear();
        if (headers != null) {
            for (RecordId header : headers) {
                this.headers.add(header);
            }
        }
    }

    @Override
    public KeyValueBundle getParams() {
        return params;
    }

    @Override
    public void setParams(KeyValueBundle params) {
        this.params = Args.notNull(params, "HTTP parameters");
    }

    @Override
    public String toString() {
        return getMethod() + " " + uri;
    }
}
