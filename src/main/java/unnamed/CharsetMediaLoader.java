package unnamed;

import org.apache.http.impl.auth.DigestScheme;

import java.nio.charset.Charset;

/**
 * The Digest authentication scheme: a hash of the credentials with the server's nonce, the
 * credentials in the charset (ASCII without one).
 */
public class CharsetMediaLoader extends ServedAuthScheme {
    public CharsetMediaLoader(Charset charset) {
        super(new DigestScheme(charset));
    }

    public CharsetMediaLoader() {
        this(null);
    }
}
