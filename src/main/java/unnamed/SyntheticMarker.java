package unnamed;

/**
 * Parameter type that only tells one constructor apart from another; no instance is made.
 */
public final class SyntheticMarker {
    private SyntheticMarker() {
    }
}
