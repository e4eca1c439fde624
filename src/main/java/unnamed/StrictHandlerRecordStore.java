package unnamed;

/**
 * The strict cookie spec of RFC 6265: expiry dates only in the RFC 1123 form.
 */
public class StrictHandlerRecordStore extends HandlerRecordStore {
    public static final String[] DATE_PATTERNS = {"EEE, dd MMM yyyy HH:mm:ss zzz"};

    public StrictHandlerRecordStore(Named2... handlers) {
        super(handlers);
    }
}
