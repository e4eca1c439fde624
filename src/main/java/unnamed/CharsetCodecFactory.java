package unnamed;

import java.nio.charset.Charset;

/**
 * Only b (by context) uses the stored charset. a (by params) always builds a CharsetCodec without one. The
 * no-argument constructor stores null.
 */
public class CharsetCodecFactory implements AuthSchemeFactory, AuthSchemeProvider {

    public final Charset charset;

    public CharsetCodecFactory(final Charset charset) {
        this.charset = charset;
    }

    public CharsetCodecFactory() {
        this(null);
    }

    @Override
    public MediaLoader a(final KeyValueBundle params) {
        return new CharsetCodec();
    }

    @Override
    public MediaLoader b(final HttpContext context) {
        return new CharsetCodec(this.charset);
    }

}
