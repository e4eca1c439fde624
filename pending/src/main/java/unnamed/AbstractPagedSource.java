package unnamed;

/**
 * Declares no members; subclasses are both an Observable and a ValueObserver.
 */
public abstract class AbstractPagedSource<T> extends Observable<T> implements ValueObserver<T> {
}
