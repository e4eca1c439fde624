package unnamed;

/**
 * The user picked items to move into the protected collection. Logged under its name.
 */
public final class ProtectItemsEvent {
    public static final String NAME = "ProtectItems";

    public final ProtectParams params;

    public ProtectItemsEvent(ProtectParams params) {
        this.params = params;
    }

    public ProtectParams getParams() {
        return params;
    }

    @Override
    public String toString() {
        return NAME;
    }
}
