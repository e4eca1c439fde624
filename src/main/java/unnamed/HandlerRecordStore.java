package unnamed;

/**
 * The cookie spec of RFC 6265 over the given attribute handlers.
 */
public class HandlerRecordStore extends RecordCodec {
    public HandlerRecordStore(Named2... handlers) {
        super(handlers);
    }
}
