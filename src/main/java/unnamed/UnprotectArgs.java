package unnamed;

/**
 * Builds the unprotect request (ParcelableUuidIds) of a single item.
 */
public final class UnprotectArgs {

    private UnprotectArgs() {
    }

    public static final class Builder extends ParcelableUuidIds.Builder {
        public Builder setMediaItemId(long mediaItemId) {
            setIds(mediaItemId);
            return this;
        }
    }
}
