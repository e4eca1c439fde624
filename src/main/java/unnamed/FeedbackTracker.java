package unnamed;

import java.util.Collections;

/**
 * Records what the user did with the feedback dialog.
 */
public final class FeedbackTracker {
    public static final String CATEGORY = "feedback";

    private FeedbackTracker() {
    }

    public static void trackFeedbackSent() {
        Analytics2.getInstance().track(CATEGORY, "sent", Collections.<String>emptyList());
    }

    public static void trackFeedbackDismissed() {
        Analytics2.getInstance().track(CATEGORY, "dismissed", Collections.<String>emptyList());
    }
}
