package unnamed;

/**
 * A source that also has a Flowable form.
 */
public interface FuseToFlowable<T> {
    Flowable<T> fuseToFlowable();
}
