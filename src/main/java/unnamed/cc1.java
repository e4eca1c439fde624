package unnamed;

/**
 * Observes work that ends without a value: a hands over the handle first, then onComplete or
 * onError is called once.
 */
public interface cc1 {
    void a(el2 handle);

    void onComplete();

    void onError(Throwable error);
}
