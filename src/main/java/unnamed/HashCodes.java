package unnamed;

/**
 * Hash codes of primitive values, the same as their boxed types give.
 */
public final class HashCodes {

    private HashCodes() {
    }

    public static int hashInt(int value) {
        return Integer.hashCode(value);
    }
}
