package unnamed;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import org.apache.http.util.Args;

/**
 * The way to a target host: from a local address, directly or through one proxy, tunnelled and
 * layered (TLS) when it is secure.
 */
public final class HttpRoute implements ConnectionRoute {
    public final HttpHost targetHost;
    public final InetAddress localAddress;
    public final List<HttpHost> proxyChain;
    public final TunnelType tunnelled;
    public final LayerType layered;
    public final boolean secure;

    public HttpRoute(HttpHost target, InetAddress local, boolean secure) {
        this(target, local, Collections.<HttpHost>emptyList(), secure, TunnelType.PLAIN, LayerType.PLAIN);
    }

    /** Through the proxy: a secure route tunnels through it and layers TLS over the tunnel. */
    public HttpRoute(HttpHost target, InetAddress local, HttpHost proxy, boolean secure) {
        this(target, local, Collections.singletonList(Args.notNull(proxy, "Proxy host")), secure,
                secure ? TunnelType.TUNNELLED : TunnelType.PLAIN, secure ? LayerType.LAYERED : LayerType.PLAIN);
    }

    public HttpRoute(HttpHost target, InetAddress local, List<HttpHost> proxies, boolean secure,
                     TunnelType tunnelled, LayerType layered) {
        this.targetHost = Args.notNull(target, "Target host");
        this.localAddress = local;
        this.proxyChain = proxies;
        this.secure = secure;
        this.tunnelled = tunnelled;
        this.layered = layered;
    }

    @Override
    public InetAddress getLocalAddress() {
        return localAddress;
    }

    @Override
    public int getHopCount() {
        return proxyChain.size() + 1;
    }

    /** The proxies in order, then the target as the last hop. */
    @Override
    public HttpHost getHopAt(int hop) {
        Args.notNegative(hop, "Hop index");
        Args.check(hop < getHopCount(), "Hop index exceeds tracked route length");
        return hop < proxyChain.size() ? proxyChain.get(hop) : targetHost;
    }

    @Override
    public HttpHost getTargetHost() {
        return targetHost;
    }

    @Override
    public HttpHost getFirstHop() {
        return getHopAt(0);
    }

    @Override
    public boolean isTunnelled() {
        return tunnelled == TunnelType.TUNNELLED;
    }

    @Override
    public boolean isLayered() {
        return layered == LayerType.LAYERED;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (localAddress != null) {
            sb.append(localAddress).append("->");
        }
        sb.append('{').append(isTunnelled() ? "t" : "").append(isLayered() ? "l" : "").append(secure ? "s" : "").append('}');
        for (HttpHost proxy : proxyChain) {
            sb.append(proxy).append("->");
        }
        return sb.append(targetHost).toString();
    }
}
