package unnamed;

/**
 * A source of at most one value for a z36 observer.
 */
public interface e46<T> {
    void a(z36<? super T> observer);
}
