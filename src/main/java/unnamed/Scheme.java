/*
 * Describes a connection scheme by lowercased name, default port and socket factory, and records
 * whether that factory is layered. The two constructors accept different factory kinds and
 * normalise them, wrapping some in adapters so the stored factory is always a
 * LayeredSocketFactory. Equality and hashing use name, port and the layered flag, not the factory
 * itself.
 */
package unnamed;

import org.apache.http.util.Args;
import org.apache.http.util.LangUtils;

import java.util.Locale;

@Deprecated
public final class Scheme {
    public final String name;
    public final LayeredSocketFactory socketFactory;
    public final int port;
    public final boolean layered;
    public String description;

    public Scheme(String name, int port, LayeredSocketFactory factory) {
        Args.notNull(name, "Scheme name");
        Args.check(port > 0 && port <= 65535, "Port is invalid");
        Args.notNull(factory, "Socket factory");
        // Locale.ENGLISH keeps lowercasing independent of the device locale, so names compare
        // consistently in equals.
        this.name = name.toLowerCase(Locale.ENGLISH);
        this.port = port;
        // Checked in this order: a LegacyLayeredSocketFactory is kept as is and counts as layered;
        // a LayeredSocketFactory3 is wrapped in DeprecatedSocketFactoryAdapter and counts as
        // layered; any other factory is kept unwrapped and is not layered.
        if (factory instanceof LegacyLayeredSocketFactory) {
            this.layered = true;
            this.socketFactory = factory;
        } else if (factory instanceof LayeredSocketFactory3) {
            this.layered = true;
            this.socketFactory = new DeprecatedSocketFactoryAdapter((LayeredSocketFactory3)factory);
        } else {
            this.layered = false;
            this.socketFactory = factory;
        }

    }

    @Deprecated
    public Scheme(String name, HttpSocketFactory factory, int port) {
        Args.notNull(name, "Scheme name");
        Args.notNull(factory, "Socket factory");
        Args.check(port > 0 && port <= 65535, "Port is invalid");
        this.name = name.toLowerCase(Locale.ENGLISH);
        // A LayeredSocketFactory4 is wrapped in SocketFactoryAdapter and counts as layered; every
        // other factory is wrapped in SocketFactoryAdapter2 and does not.
        if (factory instanceof LayeredSocketFactory4) {
            this.socketFactory = new SocketFactoryAdapter((LayeredSocketFactory4)factory);
            this.layered = true;
        } else {
            this.socketFactory = new SocketFactoryAdapter2(factory);
            this.layered = false;
        }

        this.port = port;
    }

    public final int getPort() {
        return this.port;
    }

    public final String getName() {
        return this.name;
    }

    public final LayeredSocketFactory getSocketFactory() {
        return this.socketFactory;
    }

    public final boolean isLayered() {
        return this.layered;
    }

    /**
     * Zero or negative means no explicit port, so the scheme default applies; e.g. with default
     * 443, resolvePort(-1) gives 443 and resolvePort(8443) gives 8443.
     */
    public final int resolvePort(int port) {
        return port <= 0 ? this.port : port;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Scheme)) {
            return false;
        } else {
            Scheme that = (Scheme)obj;
            return this.name.equals(that.name) && this.port == that.port && this.layered == that.layered;
        }
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.port);
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.layered);
        return hash;
    }

    @Override
    public final String toString() {
        // Built on first call and cached; e.g. name "http" with port 80 yields "http:80".
        if (this.description == null) {
            this.description = this.name + ':' + Integer.toString(this.port);
        }

        return this.description;
    }
}
