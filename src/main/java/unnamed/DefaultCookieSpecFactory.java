package unnamed;

/**
 * The default cookie spec: Netscape and RFC 2109 cookies alike (a version attribute makes the
 * latter), sent plainly; no cookie set for a public suffix goes to other hosts. Made once, on
 * first use.
 */
public class DefaultCookieSpecFactory implements CookieSpec {
    public final PublicSuffixMatcher publicSuffixMatcher;
    public volatile RecordStore cookieSpec;

    public DefaultCookieSpecFactory(PublicSuffixMatcher publicSuffixMatcher) {
        this.publicSuffixMatcher = publicSuffixMatcher;
    }

    @Override
    public RecordStore get(HttpContext context) {
        if (cookieSpec == null) {
            synchronized (this) {
                if (cookieSpec == null) {
                    cookieSpec = new HandlerRecordStore(new CookieVersionHandler(), new PathAttributeHandler(),
                            SuffixDomainFilter.decorate(new DomainAttributeHandler(), publicSuffixMatcher),
                            new MaxAgeCookieHandler(), new SecureCookieHandler(), new LenientExpiresHandler());
                }
            }
        }
        return cookieSpec;
    }
}
