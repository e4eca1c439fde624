package unnamed;

/**
 * Parameter type that keeps a second constructor apart from the first, so an outer class can
 * call it without clashing with the public one. Nothing reads its value.
 */
public final class SyntheticAccessMarker {
    private SyntheticAccessMarker() {
    }
}
