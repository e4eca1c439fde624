package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

/**
 * The body of a server API response, read once from its source. Text is decoded in the charset
 * that the content type names, else UTF-8.
 */
public abstract class ApiResponseBody implements Closeable {

    public abstract ContentType contentType();

    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    public final byte[] bytes() throws IOException {
        try (BufferedSource source = source()) {
            return source.readByteArray();
        }
    }

    public final String string() throws IOException {
        try (BufferedSource source = source()) {
            return source.readString(charset());
        }
    }

    public final Reader charStream() {
        return new InputStreamReader(byteStream(), charset());
    }

    public final Charset charset() {
        ContentType type = contentType();
        return type != null ? type.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
    }

    @Override
    public void close() {
        try {
            source().close();
        } catch (IOException e) {
            // Closing only frees the connection; nothing is left to report.
        }
    }

    public static ApiResponseBody create(final ContentType contentType, final byte[] content) {
        final Buffer buffer = new Buffer().write(content);
        return create(contentType, content.length, buffer);
    }

    public static ApiResponseBody create(final ContentType contentType, final long contentLength,
                                         final BufferedSource source) {
        return new ApiResponseBody() {
            @Override
            public ContentType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        };
    }
}
