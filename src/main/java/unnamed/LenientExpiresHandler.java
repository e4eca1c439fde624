package unnamed;

/**
 * The "expires" cookie attribute in any of the date forms that servers send; a blank value leaves
 * the expiry as it is.
 */
public class LenientExpiresHandler extends ExpiresAttributeHandler {
    public static final String[] DATE_PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yy HH:mm:ss zzz", "EEE, dd-MMM-yyyy HH:mm:ss zzz",
            "EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy", "EEE, dd MMM yy HH:mm:ss zzz"};

    public LenientExpiresHandler() {
        super(DATE_PATTERNS);
    }

    @Override
    public void parse(MutableCookie cookie, String value) throws TextException2 {
        if (!StringUtils.isBlank(value)) {
            super.parse(cookie, value);
        }
    }
}
