package unnamed;

/**
 * A source of at most one value for a MaybeObserver.
 */
public interface e46<T> {
    void a(MaybeObserver<? super T> observer);
}
