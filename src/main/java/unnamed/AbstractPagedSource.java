package unnamed;

/**
 * Declares no members; subclasses are both an Observable and an Observer.
 */
public abstract class AbstractPagedSource<T> extends Observable<T> implements Observer<T> {
}
