package unnamed;

/**
 * An analytics service that the application switches on and off as the remote flags say.
 */
public interface AnalyticsTracker {
    void setEnabled(boolean enabled);

    void start();

    void stop();
}
