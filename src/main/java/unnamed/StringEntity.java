package unnamed;

import java.nio.charset.Charset;

/**
 * A text body, encoded in the charset that its content type names, or ISO-8859-1 when it names
 * none.
 */
public class StringEntity extends ByteArrayEntity {

    public StringEntity(String text, ContentType contentType) {
        super(ArgChecks.notNull(text, "Source string").getBytes(contentType != null
                ? contentType.charset(Charset.forName("ISO-8859-1")) : Charset.forName("ISO-8859-1")), contentType);
    }
}
