/*
 * Builds CharsetMediaLoader instances for two factory interfaces: b hands over the stored charset,
 * while a ignores its bundle and uses the loader's no-argument form.
 */
package unnamed;

import java.nio.charset.Charset;

public class CharsetConverterFactory implements AuthSchemeFactory, AuthSchemeProvider {
    public CharsetConverterFactory(Charset charset) {
        this.charset = charset;
    }

    @Override
    public MediaLoader a(KeyValueBundle loaderParams) {
        return new CharsetMediaLoader();
    }

    @Override
    public MediaLoader b(HttpContext loaderContext) {
        return new CharsetMediaLoader(charset);
    }

    public CharsetConverterFactory() {
        this(null);
    }

    public final Charset charset;
}
