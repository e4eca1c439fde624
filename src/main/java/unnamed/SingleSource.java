package unnamed;

/**
 * A one-value source; Single implements it.
 */
public interface SingleSource<T> extends Publisher3<T> {
}
