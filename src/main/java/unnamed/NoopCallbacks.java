/*
 * Static callback that accepts an event object and ignores it.
 */
package unnamed;

public final class NoopCallbacks {
    public static void onEvent(com.applovin.impl.h2.f event) {
        // NO-OP
    }
}
