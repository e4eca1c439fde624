package unnamed;

import org.apache.http.config.Lookup;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.http.util.Args;

/**
 * Registry of cookie spec factories, looked up by name.
 */
@Deprecated
public final class CookieSpecRegistry implements Lookup<CookieSpec> {
    public final ConcurrentHashMap<String, ResultMapper> specs =
            new ConcurrentHashMap<String,ResultMapper>();

    /**
     * Registers a cookie spec factory by id.
     *
     * @param id the identifier of this cookie spec.
     * @param factory the cookie spec factory.
     */
    public void register(final String id, final ResultMapper factory) {
        Args.notNull(id, "Name");
        Args.notNull(factory, "Cookie spec factory");
        // Ids are lowercased with a fixed locale, so lookups ignore case whatever the device
        // locale. A second factory under the same id replaces the first.
        specs.put(id.toLowerCase(Locale.ENGLISH), factory);
    }

    /**
     * Creates a {@link CookieSpec} from the factory registered under the given name.
     *
     * @param name the identifier of a registered factory.
     * @param params HTTP parameters passed to the factory
     */
    public RecordStore getCookieSpec(final String name, final KeyValueBundle params) throws IllegalStateException {
        Args.notNull(name, "Name");
        // Must lowercase the same way as register, or registered names would not be found.
        final ResultMapper factory = specs.get(name.toLowerCase(Locale.ENGLISH));
        if (factory != null) {
            return factory.map(params);
        } else {
            throw new IllegalStateException("Unsupported cookie spec: " + name);
        }
    }

    @Override
    public CookieSpec lookup(final String name) {
        // The name is not checked here. An unknown name fails only when create runs, with
        // IllegalStateException.
        return new CookieSpec() {

            @Override
            public RecordStore get(final HttpContext context) {
                // The request stored under "http.request" is cast to HttpRequest, and its params
                // are passed to the factory.
                final HttpMessage request = (HttpRequestWrapper2) context.a(
                        "http.request");
                return getCookieSpec(name, request.getParams());
            }

        };
    }

}
