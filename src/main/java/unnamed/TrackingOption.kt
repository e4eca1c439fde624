package unnamed

/**
 * The kinds of events that the analytics features can track on their own.
 */
enum class TrackingOption {
    SESSIONS,
    APP_LIFECYCLES,
    DEEP_LINKS,
    SCREEN_VIEWS,
}
