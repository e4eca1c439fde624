package unnamed;

/**
 * The Amplitude tracking switch. The Amplitude service can't be reached here, so nothing is
 * recorded or sent: it keeps whether tracking is allowed (the AMPLITUDE_TRACKING flag) and whether
 * it runs, which start only turns on while it is allowed.
 */
public class AmplitudeTracker implements AnalyticsTracker {
    private static final String TAG = "AmplitudeTracker";
    public boolean enabled;
    public boolean running;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void start() {
        if (enabled && !running) {
            running = true;
            Logger5.info(TAG, "tracking started");
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            Logger5.info(TAG, "tracking stopped");
        }
    }
}
