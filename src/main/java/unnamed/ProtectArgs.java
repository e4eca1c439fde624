package unnamed;

/**
 * Builds the protect request (ProtectParams) of a single item.
 */
public final class ProtectArgs {

    private ProtectArgs() {
    }

    public static final class Builder {
        public long mediaItemId;

        public Builder setMediaItemId(long mediaItemId) {
            this.mediaItemId = mediaItemId;
            return this;
        }

        public ProtectParams build() {
            return new ProtectParams(new long[]{mediaItemId}, null);
        }
    }
}
