package unnamed

/**
 * Events that the consent checks post on the event bus.
 */
class AnalyticsConsentEvents {

    /**
     * The consent checks have settled what the app may show and collect; listeners read
     * ConsentState again.
     */
    class ConsentEvent {
        val state: Int = ConsentState.state.value
    }
}
