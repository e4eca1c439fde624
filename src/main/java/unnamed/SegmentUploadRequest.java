package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;

/**
 * Posts the bytes [position, position + length) of a stream or a file as one segment of the
 * segmented upload named by its id; the segment is read while the request is sent.
 */
public final class SegmentUploadRequest extends RequestBuilder {
    public SegmentUploadRequest(String uploadId, final InputStream stream, final long position, final long length) {
        this(uploadId, position, length, new Segment(length) {
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                writeSegment(stream, position, length, sink);
            }
        });
    }

    public SegmentUploadRequest(String uploadId, final File file, final long position, final long length) {
        this(uploadId, position, length, new Segment(length) {
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = new FileInputStream(file)) {
                    writeSegment(in, position, length, sink);
                }
            }
        });
    }

    public SegmentUploadRequest(String uploadId, long position, long length, RequestBody body) {
        headersBuilder.header("x-brirotix-upload-id", uploadId)
                .header("Content-Range", "bytes " + position + "-" + (position + length - 1) + "/*")
                .method("POST", body);
    }

    /** A binary body of a known length. */
    public abstract static class Segment extends RequestBody {
        public final long length;

        public Segment(long length) {
            this.length = length;
        }

        @Override
        public ContentType contentType() {
            return ContentType.DEFAULT_BINARY;
        }

        @Override
        public long contentLength() {
            return length;
        }
    }

    /** Skips to position and copies length bytes; a stream that ends early is an IOException. */
    public static void writeSegment(InputStream in, long position, long length, BufferedSink sink) throws IOException {
        long skipped = 0;
        while (skipped < position) {
            long n = in.skip(position - skipped);
            if (n <= 0) {
                if (in.read() < 0) {
                    throw new IOException("stream ends before offset " + position);
                }
                n = 1;
            }
            skipped += n;
        }
        byte[] buffer = new byte[8192];
        long left = length;
        while (left > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                throw new IOException("stream ends " + left + " bytes before the segment's end");
            }
            sink.write(buffer, 0, n);
            left -= n;
        }
    }

    @Override
    public SegmentUploadRequest setPath(String path) {
        super.setPath(path);
        return this;
    }

    /** The client that sends this request (e.g. one with longer timeouts). */
    public SegmentUploadRequest setClient(ApiConfig client) {
        setOptions(client);
        return this;
    }
}
