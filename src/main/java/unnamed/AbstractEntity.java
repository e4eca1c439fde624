package unnamed;

/**
 * The base of the bodies that RequestBodyBuilder makes: keeps the content type, the content
 * encoding and the chunked flag that are set on it, the first two as headers.
 */
public abstract class AbstractEntity implements HttpEntity {

    public RecordId contentType;
    public RecordId contentEncoding;
    public boolean chunked;

    @Override
    public RecordId getContentType() {
        return contentType;
    }

    @Override
    public RecordId getContentEncoding() {
        return contentEncoding;
    }

    @Override
    public boolean isChunked() {
        return chunked;
    }

    /**
     * A null type clears the header.
     */
    public void setContentType(String type) {
        this.contentType = type != null ? new RecordId("Content-Type", type) : null;
    }

    /**
     * A null encoding clears the header.
     */
    public void setContentEncoding(String encoding) {
        this.contentEncoding = encoding != null ? new RecordId("Content-Encoding", encoding) : null;
    }

    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }
}
