package unnamed;

/** Reasons that a loader passes to onChangeFlags to ask for a reload. */
public final class ChangeFlags {
    /** The protected collection (its items or its security setup) changed. */
    public static final int PROTECTED_COLLECTION = 1;
}
