/*
 * Static method taking an event and a flag; its body is empty, so calls have no effect.
 */
package unnamed;

import com.applovin.impl.z7;

public final class EventIgnorer {
    public static void ignore(z7 event, boolean enabled) {
    }
}
