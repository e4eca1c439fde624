package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;

/**
 * The body of a request to the server API: its media type, its length in bytes and its bytes.
 */
public abstract class RequestBody {

    public abstract ContentType contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    /**
     * Encodes the text in the type's charset, or in UTF-8 when the type names none.
     */
    public static RequestBody create(ContentType contentType, String content) {
        Charset charset = contentType != null ? contentType.charset(null) : null;
        if (charset == null) {
            charset = Charset.forName("UTF-8");
            if (contentType != null) {
                contentType = ContentType.parse(contentType + "; charset=utf-8");
            }
        }
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(final ContentType contentType, final byte[] content) {
        return new RequestBody() {
            @Override
            public ContentType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
    }
}
