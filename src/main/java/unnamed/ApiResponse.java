package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okio.Buffer;
import okio.BufferedSource;

/**
 * A response of the server API: the request it answers, status code and message, headers (looked
 * up without regard to case) and a body that is read once.
 */
public final class ApiResponse implements Closeable {
    public final HttpRequest2 request;
    public final HttpProtocol protocol;
    public final int code;
    public final String message;
    public final Map<String, String> headers;
    public final ApiResponseBody body;

    public ApiResponse(Builder builder) {
        this.request = builder.request;
        this.protocol = builder.protocol;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        this.headers.putAll(builder.headers);
        this.body = builder.body;
    }

    public HttpRequest2 request() {
        return request;
    }

    public int code() {
        return code;
    }

    public int statusCode() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public boolean isValid() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public ApiResponseBody body() {
        return body;
    }

    public ApiResponseBody getBody() {
        return body;
    }

    /**
     * Copies at most byteCount bytes of the body without consuming them, so the body stays
     * readable in full.
     */
    public ApiResponseBody peekBody(long byteCount) throws IOException {
        BufferedSource source = body.source();
        source.request(byteCount);
        Buffer copy = new Buffer();
        Buffer buffered = source.getBuffer();
        buffered.copyTo(copy, 0, Math.min(byteCount, buffered.size()));
        return ApiResponseBody.create(body.contentType(), copy.size(), copy);
    }

    @Override
    public void close() {
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String toString() {
        return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message
                + ", url=" + (request != null ? request.url() : null) + '}';
    }

    public static final class Builder {
        public HttpRequest2 request;
        public HttpProtocol protocol = HttpProtocol.HTTP_1_1;
        public int code = -1;
        public String message = "";
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public ApiResponseBody body;

        public Builder request(HttpRequest2 request) {
            this.request = request;
            return this;
        }

        public Builder protocol(HttpProtocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(ApiResponseBody body) {
            this.body = body;
            return this;
        }

        /**
         * Throws IllegalStateException without a request or a status code.
         */
        public ApiResponse build() {
            if (request == null) {
                throw new IllegalStateException("request == null");
            }
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }
            return new ApiResponse(this);
        }
    }
}
