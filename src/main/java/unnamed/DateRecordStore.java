package unnamed;

/**
 * The Netscape cookie spec: path, domain, secure and expires, the expiry in the given date
 * patterns (the Netscape form without any).
 */
public class DateRecordStore extends RecordCodec {
    public static final String EXPIRES_PATTERN = "EEE, dd-MMM-yy HH:mm:ss z";

    public DateRecordStore(String[] datePatterns) {
        super(new PathAttributeHandler(), new DomainAttributeHandler(), new SecureCookieHandler(),
                new ExpiresAttributeHandler(datePatterns != null ? datePatterns : new String[] {EXPIRES_PATTERN}));
    }

    public DateRecordStore() {
        this(null);
    }
}
