package unnamed;

import org.apache.http.impl.auth.BasicScheme;

import java.nio.charset.Charset;

/**
 * The Basic authentication scheme: the user name and password, encoded in the charset (ASCII
 * without one).
 */
public class CharsetCodec extends ServedAuthScheme {
    public CharsetCodec(Charset charset) {
        super(new BasicScheme(charset));
    }

    public CharsetCodec() {
        this(null);
    }
}
