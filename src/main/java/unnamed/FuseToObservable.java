package unnamed;

/**
 * A source that also has an Observable form.
 */
public interface FuseToObservable<T> {
    Observable<T> fuseToObservable();
}
