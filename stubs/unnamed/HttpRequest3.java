package unnamed;

import kotlin.jvm.functions.Function0;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Lambda;

/**
 * Stands in for the session replay SDK's upload request, which the first commit does not have.
 * The replay server can't be had here, so no request leaves the device: execute builds the request's
 * URL, logs it with the payload size, and fails as a connection error, so the events stay stored.
 */
public final class HttpRequest3 {
    public final String method;
    public final String url;
    public final String payload;
    public final Map<String, String> headers;
    public final List<QueryParam> params;
    public final AnalyticsLogger logger;

    public HttpRequest3(String method, String url, String payload, Map<String, String> headers,
                        List<QueryParam> params, AnalyticsLogger logger) {
        this.method = method;
        this.url = url;
        this.payload = payload;
        this.headers = headers;
        this.params = params;
        this.logger = logger;
    }

    /** The URL with the query parameters, encoded. */
    public String fullUrl() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (QueryParam param : params) {
            builder.append(separator).append(URLEncoder.encode(param.name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.value, "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }

    public SimpleUrlResponse execute() throws IOException {
        String target = fullUrl();
        logger.log(new RequestLog(method + " " + target + " (" + payload.length() + " chars) not sent"));
        throw new IOException("No session replay server can be reached: " + target);
    }

    /** The log line of a request. */
    private static final class RequestLog extends Lambda<String> implements Function0<String> {
        private final String line;

        RequestLog(String line) {
            super(0);
            this.line = line;
        }

        @Override
        public String invoke() {
            return line;
        }
    }
}
