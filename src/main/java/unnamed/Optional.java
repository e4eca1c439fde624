/*
 * Immutable wrapper holding one non-null value or none; empty() and ofNullable(null) return the
 * shared EMPTY, and get returns null when empty instead of throwing.
 */
package unnamed;

public final class Optional<T> {

    public static final Optional<?> EMPTY = new Optional<>();

    public static <T> Optional<T> empty() {
        @SuppressWarnings("unchecked") //reinterpret cast
        Optional<T> t = (Optional<T>)EMPTY;
        return t;
    }

    public final T value;

    public Optional() {
        this.value = null;
    }

    public Optional(T value) {
        this.value = ObjectUtils.requireNonNull(value);
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    public T get() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof Optional)) { return false; }

        Optional<?> that = (Optional<?>) other;
        // Two empty instances compare equal, and values are compared null-safely.
        return ObjectUtils.equalsNullSafe(this.value, that.value);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(value);
    }
}
