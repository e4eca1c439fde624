/*
 * Static helpers that take an AmplitudeHost: one stores an Amplitude on the host, the other
 * null-checks an event and returns it unchanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AmplitudeUtilsKt {
    public static void registerAmplitude(AmplitudeHost host, Amplitude amplitude) {
        // Only amplitude is null-checked; a null host fails on the call below instead.
        Intrinsics.checkNotNullParameter(amplitude, "amplitude");
        host.setAmplitude(amplitude);
    }

    public static Event checkEvent(AmplitudeHost host, Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return event;
    }
}
