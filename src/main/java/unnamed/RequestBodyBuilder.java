/*
 * Collects one body source plus content settings and turns them into an entity in build. Sources
 * are checked in a fixed order (text, bytes, stream, form parts, serializable, file), so the first
 * non-null one wins and the rest are ignored; setBytes clears the others first to avoid that. The
 * entity then gets the encoding and chunked flag, and is wrapped in a gzip entity when compress is
 * set.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Builder for {@link HttpEntity} instances.
 */
public class RequestBodyBuilder {

    public String text;
    public byte[] bytes;
    public InputStream stream;
    public List<NameValuePair2> parts;
    public Serializable serializable;
    public File file;

    public ContentType contentType;
    public String contentEncoding;
    public boolean chunked;
    public boolean compress;

    public RequestBodyBuilder() {
        super();
    }

    /**
     * Creates new instance of this builder.
     *
     * @return new instance of {@link RequestBodyBuilder}.
     */
    public static RequestBodyBuilder create() {
        return new RequestBodyBuilder();
    }

    public HttpEntity build() {
        AbstractEntity entity;
        if (this.text != null) {
            entity = new StringEntity(this.text, resolveContentType(ContentType.DEFAULT_TEXT));
        } else if (this.bytes != null) {
            entity = new ByteArrayEntity(this.bytes, resolveContentType(ContentType.DEFAULT_BINARY));
        } else if (this.stream != null) {
            // The stream length is passed as -1 rather than measured.
            entity = new InputStreamEntity(this.stream, -1L, resolveContentType(ContentType.DEFAULT_BINARY));
        } else if (this.parts != null) {
            // Form parts take only the charset from contentType; with no contentType the charset
            // passed is null.
            entity = new FormEntity(this.parts, this.contentType != null? this.contentType.getCharset() : null);
        } else if (this.serializable != null) {
            entity = new SerializableEntity(this.serializable);
            // A serializable body gets the default binary type here, though the explicit
            // contentType below can still replace it.
            entity.setContentType(ContentType.DEFAULT_BINARY.toString());
        } else if (this.file != null) {
            entity = new FileEntity(this.file, resolveContentType(ContentType.DEFAULT_BINARY));
        } else {
            entity = new BasicEntity();
        }

        // The explicit contentType replaces the entity's type only when the entity already reports
        // one.
        if (entity.getContentType() != null && this.contentType != null) {
            entity.setContentType(this.contentType.toString());
        }

        entity.setContentEncoding(this.contentEncoding);
        entity.setChunked(this.chunked);

        if (this.compress) {
            return new GzipEntity(entity);
        }
        return entity;
    }

    public final void clearBody() {
        this.text = null;
        this.bytes = null;
        this.stream = null;
        this.parts = null;
        this.serializable = null;
        this.file = null;
    }

    public final ContentType resolveContentType(final ContentType defaultType) {
        return this.contentType != null? this.contentType : defaultType;
    }

    public RequestBodyBuilder setBytes(final byte[] b) {
        clearBody();
        this.bytes = b;
        return this;
    }
}
