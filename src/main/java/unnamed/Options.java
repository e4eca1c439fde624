package unnamed;

import java.util.LinkedHashMap;
import org.apache.http.util.Args;

/**
 * The scheme registry of the HTTP connection code: the schemes (http, https) that connections
 * may use, by name.
 */
@Deprecated
public final class Options {
    public final LinkedHashMap<String, Scheme> schemes = new LinkedHashMap<>();

    /** Adds or replaces the scheme under its name; returns the scheme it replaced, or null. */
    public synchronized Scheme register(Scheme scheme) {
        Args.notNull(scheme, "Scheme");
        return schemes.put(scheme.getName(), scheme);
    }

    /** The scheme of that name; an unknown name is an IllegalStateException. */
    public synchronized Scheme getScheme(String name) {
        Args.notNull(name, "Scheme name");
        Scheme scheme = schemes.get(name);
        if (scheme == null) {
            throw new IllegalStateException("Scheme '" + name + "' not registered.");
        }
        return scheme;
    }
}
