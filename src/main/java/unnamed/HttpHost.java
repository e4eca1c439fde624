/*
 * Immutable value that holds a host as scheme, host name, port and an optional resolved address.
 * Every constructor lower-cases the scheme, or uses "http" when it is null. Each also keeps a
 * lower-cased copy of the host name, so equals and hashCode ignore host-name case while
 * getHostName and both string forms keep the original spelling. Both string forms treat a port of
 * -1 as absent.
 */
package unnamed;

import org.apache.http.util.LangUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Locale;

public final class HttpHost implements Cloneable, Serializable {
    public final String hostname;
    /**
     * Lower-cased with Locale.ROOT, so comparisons do not change with the device locale.
     */
    public final String lowerCaseHostname;
    public final int port;
    public final String schemeName;
    /**
     * Null for hosts built from a name only. equals needs both sides to lack an address, or both
     * to hold equal addresses.
     */
    public final InetAddress address;

    public HttpHost(final String hostname, final int port, final String schemeName) {
        this.hostname = ArgChecks.checkNotEmpty(hostname, "Host name");
        this.lowerCaseHostname = hostname.toLowerCase(Locale.ROOT);
        if (schemeName != null) {
            this.schemeName = schemeName.toLowerCase(Locale.ROOT);
        }
        else {
            this.schemeName = "http";
        }
        this.port = port;
        this.address = null;
    }

    public HttpHost(final String hostname, final int port) {
        this(hostname, port, null);
    }

    public HttpHost(final InetAddress address, final int port, final String schemeName) {
        // The address is null-checked in the first argument, and Java evaluates arguments left to
        // right. A null address is therefore rejected before getHostName could be called on it.
        this(ArgChecks.checkNotNull(address, "Inet address"), address.getHostName(), port, schemeName);
    }

    public HttpHost(final InetAddress address, final String hostname, final int port, final String schemeName) {
        this.address = ArgChecks.checkNotNull(address, "Inet address");
        // Unlike the name-only constructor, this one checks the host name only with checkNotNull.
        this.hostname = ArgChecks.checkNotNull(hostname, "Hostname");
        this.lowerCaseHostname = this.hostname.toLowerCase(Locale.ROOT);
        if (schemeName != null) {
            this.schemeName = schemeName.toLowerCase(Locale.ROOT);
        }
        else {
            this.schemeName = "http";
        }
        this.port = port;
    }

    public String getHostName() {
        return this.hostname;
    }

    public int getPort() {
        return this.port;
    }

    public String getSchemeName() {
        return this.schemeName;
    }

    public InetAddress getAddress() {
        return this.address;
    }

    @Override
    public String toString() {
        return this.toURIString();
    }

    public String toURIString()  {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.schemeName);
        sb.append("://");
        sb.append(this.hostname);
        // Appends ":" and the port only when the port is not -1.
        if (this.port != -1) {
            sb.append(':');
            sb.append(Integer.toString(this.port));
        }
        return sb.toString();
    }

    public String toHostString()  {
        if (this.port != -1) {
            // A capacity of the host-name length plus 6 leaves room for the colon and a port of up
            // to five digits. For host MyHost and port 8080 this returns MyHost:8080.
            return new StringBuilder(this.hostname.length() + 6).append(this.hostname).append(":").append(Integer.toString(this.port)).toString();
        }
        return this.hostname;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof HttpHost) {
            final HttpHost that = (HttpHost)obj;
            return this.lowerCaseHostname.equals(that.lowerCaseHostname) && this.port == that.port && this.schemeName.equals(that.schemeName) && (this.address == null ? that.address == null : this.address.equals(that.address));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.lowerCaseHostname);
        hash = LangUtils.hashCode(hash, this.port);
        hash = LangUtils.hashCode(hash, this.schemeName);
        // The address is mixed in only when it is present, which matches equals treating two null
        // addresses as equal.
        if (this.address != null) {
            hash = LangUtils.hashCode(hash, this.address);
        }
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
