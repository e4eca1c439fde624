/*
 * Picks the HTTP proxy host for a target by asking a ProxySelector, either the injected one or the
 * JVM default. The target becomes a URI, the selector's list is reduced to the first DIRECT or
 * HTTP entry, and only an HTTP entry yields a host. A null result means connecting without a
 * proxy.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class ProxyHostResolver extends BaseRoutePlanner {
    public final ProxySelector proxySelector;

    public ProxyHostResolver(SchemePortResolver target, ProxySelector proxySelector) {
        super(target);
        this.proxySelector = proxySelector;
    }

    @Override
    public HttpHost selectProxyHost(HttpHost target, HttpRequestWrapper2 request, HttpContext context)
            throws ConnectionFailure {
        URI targetUri;
        try {
            targetUri = new URI(target.toURIString());
        } catch (URISyntaxException e) {
            throw new ConnectionFailure("Cannot convert host to URI: " + target, e);
        }

        ProxySelector proxySelectorOrDefault =
                this.proxySelector != null ? this.proxySelector : ProxySelector.getDefault();
        if (proxySelectorOrDefault == null) {
            // No proxy selector -> no proxy
            return null;
        }

        // An empty list or a list with only SOCKS entries yields NO_PROXY, whose type is DIRECT,
        // so the method returns null.
        final Proxy proxy = firstUsableProxy(proxySelectorOrDefault.select(targetUri));
        if (proxy.type() == Proxy.Type.HTTP) {
            if (!(proxy.address() instanceof InetSocketAddress)) {
                throw new ConnectionFailure(
                        "Unable to handle non-Inet proxy address: " + proxy.address());
            }
            final InetSocketAddress isa = (InetSocketAddress) proxy.address();
            return new HttpHost(hostOf(isa), isa.getPort());
        }
        return null;
    }

    private String hostOf(InetSocketAddress isa) {
        // An unresolved address has no IP, so its host name is used; otherwise the numeric address
        // text is returned.
        if (isa.isUnresolved()) {
            return isa.getHostName();
        }
        return isa.getAddress().getHostAddress();
    }

    public final Proxy firstUsableProxy(List<Proxy> options) {
        Proxy proxy = null;
        // The loop stops at the first match: [SOCKS, HTTP proxy:8080, DIRECT] selects the HTTP
        // entry.
        for (int i = 0; proxy == null && i < options.size(); i++) {
            final Proxy candidate = options.get(i);
            switch (candidate.type()) {
                case DIRECT:
                case HTTP:
                    proxy = candidate;
                    break;
                default:
                    break;
            }
        }
        return ((proxy != null) ? proxy : Proxy.NO_PROXY);
    }
}
