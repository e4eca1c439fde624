package unnamed;

/**
 * Base of the e46 sources: a hands the observer to C, which each source implements.
 */
public abstract class e36<T> implements e46<T> {

    @Override
    public final void a(z36<? super T> observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        C(observer);
    }

    public abstract void C(z36<? super T> observer);
}
