package unnamed;

import org.apache.http.conn.util.InetAddressUtils;

import java.util.Locale;
import org.apache.http.util.Args;

/**
 * The "domain" cookie attribute: a cookie may set a domain that its origin's host is in, and goes
 * to hosts in that domain.
 */
public class DomainAttributeHandler implements Named2 {
    @Override
    public void parse(MutableCookie cookie, String value) throws TextException2 {
        Args.notNull(cookie, "Cookie");
        if (StringUtils.isBlank(value)) {
            throw new TextException2("Missing value for 'domain' attribute");
        }
        String domain = value.startsWith(".") ? value.substring(1) : value;
        cookie.setDomain(domain.toLowerCase(Locale.ROOT));
    }

    @Override
    public void validate(StoredRecord cookie, RouteTarget origin) throws TextException2 {
        Args.notNull(cookie, "Cookie");
        Args.notNull(origin, "Cookie origin");
        String domain = cookie.getDomain();
        if (domain == null) {
            throw new TextException2("Cookie 'domain' may not be null");
        }
        if (!domainMatch(domain, origin.getHost())) {
            throw new TextException2("Illegal 'domain' attribute \"" + domain + "\". Domain of origin: \"" + origin.getHost() + "\"");
        }
    }

    /** The host is the domain or, unless it is an IP address, a host within it. */
    public static boolean domainMatch(String domain, String host) {
        String normalized = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase(Locale.ROOT);
        if (host.equals(normalized)) {
            return true;
        }
        if (InetAddressUtils.isIPv4Address(host) || InetAddressUtils.isIPv6Address(host)) {
            return false;
        }
        return host.endsWith(normalized) && host.charAt(host.length() - normalized.length() - 1) == '.';
    }

    @Override
    public boolean match(StoredRecord cookie, RouteTarget origin) {
        Args.notNull(cookie, "Cookie");
        Args.notNull(origin, "Cookie origin");
        return cookie.getDomain() != null && domainMatch(cookie.getDomain(), origin.getHost());
    }

    @Override
    public String getName() {
        return "domain";
    }
}
