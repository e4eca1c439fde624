package unnamed;

/**
 * A BehaviorSubject under the name the ad providers and selection states use: l0 creates one and
 * Z subscribes an observer.
 */
public final class nk0<T> extends BehaviorSubject<T> {

    public static <T> nk0<T> l0() {
        return new nk0<T>();
    }

    /** Subscribes the observer. */
    public final void Z(Observer<? super T> observer) {
        subscribe(observer);
    }
}
