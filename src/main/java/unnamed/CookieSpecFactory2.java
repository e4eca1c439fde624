package unnamed;

/**
 * Lazily creates the {@link RecordStore} for the configured security level.
 */
public class CookieSpecFactory2 implements CookieSpec {
  /**
   * The Security Level for the cookie spec.
   */
  public enum SecurityLevel {
    /** Use a more strict security level when validating cookies. */
    STRICT,
    /** Use a more relaxed security level when validating cookies. */
    RELAXED,
    /** Use an IE compatible security level when validating cookies. */
    IE_MEDIUM_SECURITY
  }
  
  public final SecurityLevel securityLevel;
  public final PublicSuffixMatcher publicSuffixMatcher;
  /**
   * volatile so the double-checked creation below hands other threads a fully built spec.
   */
  public volatile RecordStore cookieSpec;
  
  /**
   * Falls back to {@link SecurityLevel#RELAXED} when no security level is given.
   */
  public CookieSpecFactory2(final SecurityLevel securityLevel, final PublicSuffixMatcher publicSuffixMatcher) {
    super();
    this.securityLevel = securityLevel != null ? securityLevel : SecurityLevel.RELAXED;
    this.publicSuffixMatcher = publicSuffixMatcher;
  }
  
  @Override
  public RecordStore get(final HttpContext context) {
    if (cookieSpec == null) {
      synchronized (this) {
        // Checked again under the lock so concurrent first calls build only one spec.
        if (cookieSpec == null) {
          switch (securityLevel) {
            case STRICT:
              // Only this mode uses StrictHandlerRecordStore. The others differ in their max-age
              // and expires handlers.
              cookieSpec = new StrictHandlerRecordStore(new PathAttributeHandler(),
                  SuffixDomainFilter.decorate(new DomainAttributeHandler(), publicSuffixMatcher),
                  new StrictMaxAgeHandler(), new SecureCookieHandler(),
                  new ExpiresAttributeHandler(StrictHandlerRecordStore.DATE_PATTERNS));
              break;
            case IE_MEDIUM_SECURITY:
              // Path attributes are never rejected in this mode; only matching applies.
              cookieSpec = new HandlerRecordStore(new PathAttributeHandler() {
                @Override
                public void validate(final StoredRecord cookie, final RouteTarget origin) throws TextException2 {
                }
              }, SuffixDomainFilter.decorate(new DomainAttributeHandler(), publicSuffixMatcher),
                  new StrictMaxAgeHandler(), new SecureCookieHandler(),
                  new ExpiresAttributeHandler(StrictHandlerRecordStore.DATE_PATTERNS));
              break;
            // Covers RELAXED. securityLevel is never null, so the switch cannot throw.
            default:
              cookieSpec = new LaxCookieSpec(new PathAttributeHandler(),
                  SuffixDomainFilter.decorate(new DomainAttributeHandler(), publicSuffixMatcher),
                  new MaxAgeCookieHandler(), new SecureCookieHandler(), new LenientExpiresHandler());
          }
        }
      }
    }
    return cookieSpec;
  }
}
