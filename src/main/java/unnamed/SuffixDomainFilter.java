package unnamed;

import org.apache.http.util.Args;

/**
 * Wraps a domain handler so that no cookie set for a public suffix (such as "co.uk") goes to any
 * host but that suffix itself.
 */
public class SuffixDomainFilter implements Named2 {
    public final Named2 handler;
    public final PublicSuffixMatcher publicSuffixMatcher;

    public SuffixDomainFilter(Named2 handler, PublicSuffixMatcher publicSuffixMatcher) {
        this.handler = Args.notNull(handler, "Cookie handler");
        this.publicSuffixMatcher = Args.notNull(publicSuffixMatcher, "Public suffix matcher");
    }

    /** The handler filtered by the matcher, or the handler itself when there is no matcher. */
    public static Named2 decorate(Named2 handler, PublicSuffixMatcher publicSuffixMatcher) {
        Args.notNull(handler, "Cookie attribute handler");
        return publicSuffixMatcher != null ? new SuffixDomainFilter(handler, publicSuffixMatcher) : handler;
    }

    @Override
    public boolean match(StoredRecord cookie, RouteTarget origin) {
        String domain = cookie.getDomain();
        if (domain != null && !domain.equalsIgnoreCase(origin.getHost()) && publicSuffixMatcher.d(domain)) {
            return false;
        }
        return handler.match(cookie, origin);
    }

    @Override
    public void parse(MutableCookie cookie, String value) throws TextException2 {
        handler.parse(cookie, value);
    }

    @Override
    public void validate(StoredRecord cookie, RouteTarget origin) throws TextException2 {
        handler.validate(cookie, origin);
    }

    @Override
    public String getName() {
        return handler.getName();
    }
}
