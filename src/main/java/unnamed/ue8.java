package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * The subject that the image preloader feeds its windows and scroll positions into: an
 * EventSubject, under the short name its callers use, whose b0 waits for a quiet spell.
 */
public class ue8<T> extends EventSubject<T> {

    public static <T> ue8<T> create() {
        return new ue8<>();
    }

    /** The last value of each burst, once none followed for the given time (debounce). */
    public Observable<T> b0(long timeout, TimeUnit unit) {
        return debounce(timeout, unit);
    }
}
