package unnamed;

/**
 * The extra parameter type that tells a synthetic constructor apart from the real one; only null
 * is ever passed.
 */
public final class DefaultConstructorMarker2 {
    private DefaultConstructorMarker2() {
    }
}
