/*
 * Holds four mutable switches for default tracking events and turns the enabled ones into a set of
 * TrackingOption values; ALL and NONE are shared presets.
 */
package unnamed

/**
 * Defines which default tracking events are enabled.
 */
open class AnalyticsFeatures(
    var sessionsEnabled: Boolean = true,
    var appLifecyclesEnabled: Boolean = false,
    var deepLinksEnabled: Boolean = false,
    var screenViewsEnabled: Boolean = false,
) {

    val listeners = mutableListOf<(AnalyticsFeatures) -> Unit>()

    constructor(listener: (AnalyticsFeatures) -> Unit) : this() {
        listeners.add(listener)
    }

    /**
     * Builds the set in a fixed order (sessions, app lifecycles, deep links, screen views); the
     * defaults give only SESSIONS, and NONE gives an empty set.
     */
    fun enabledEvents(): Set<TrackingOption> {
        val events = LinkedHashSet<TrackingOption>()
        if (sessionsEnabled) events.add( TrackingOption.SESSIONS)
        if (appLifecyclesEnabled) events.add(TrackingOption.APP_LIFECYCLES)
        if (deepLinksEnabled) events.add(TrackingOption.DEEP_LINKS)
        if (screenViewsEnabled) events.add(TrackingOption.SCREEN_VIEWS)
        return events
    }

    /**
     * Each preset is one shared instance with var fields, so setting a flag on ALL or NONE changes
     * it for every holder.
     */
    companion object {
        val ALL =
            AnalyticsFeatures(
                sessionsEnabled = true,
                appLifecyclesEnabled = true,
                deepLinksEnabled = true,
                screenViewsEnabled = true,
            )

        val NONE =
            AnalyticsFeatures(
                sessionsEnabled = false,
                appLifecyclesEnabled = false,
                deepLinksEnabled = false,
                screenViewsEnabled = false,
            )
    }
}
