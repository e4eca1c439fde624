package unnamed;

import java.util.Collections;

/**
 * Analytics events for failures and error dialogs: each call records one event through Analytics2.
 */
public final class Analytics3 {
    private static final String ERRORS = "Errors";

    private Analytics3() {
    }

    private static void track(String category, String action) {
        Analytics2.getInstance().track(category, action, Collections.<String>emptyList());
    }

    public static void trackNetworkError() {
        track(ERRORS, "Network Error");
    }

    public static void trackServerError() {
        track(ERRORS, "Server Error");
    }

    public static void trackApiError() {
        track(ERRORS, "API Error");
    }

    public static void trackOtherError() {
        track(ERRORS, "Other Error");
    }

    public static void trackUnexpectedError() {
        track(ERRORS, "Unexpected Error");
    }

    public static void trackNetworkFailure() {
        track(ERRORS, "Network Failure");
    }

    public static void trackUnexpectedFailure() {
        track(ERRORS, "Unexpected Failure");
    }

    public static void onGraphRequestFailed() {
        track(ERRORS, "Graph Request Failed");
    }

    public static void logOutOfSpace() {
        track(ERRORS, "Out Of Space");
    }

    public static void logError() {
        track(ERRORS, "Error");
    }

    public static void showError() {
        track("Dialog", "Show Error");
    }

    public static void hideDialog() {
        track("Dialog", "Hide");
    }
}
