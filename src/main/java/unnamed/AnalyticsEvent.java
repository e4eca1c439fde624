package unnamed;

/**
 * An analytics event whose properties are all set: send hands it to the tracker.
 */
public interface AnalyticsEvent extends ItemCountCallback {
}
