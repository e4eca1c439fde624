package unnamed;

/**
 * The stored state of the sign-in challenges: when codes were last requested (LoginChallengeApi).
 * A new sign-in flow clears it, so that its first code request is not held back.
 */
public final class ChallengeStore {

    public static void clear() {
        new LoginChallengeApi(AppContextHolder.get()).prefs.edit().clear().apply();
    }

    /** The sign-up event, unsent: the caller sets its promo and referral codes and executes it. */
    public static EventBuilder getInstance() {
        return NotificationEventFactory.accountSignUp("Sign Up");
    }

    /** The failed sign-up event, unsent: the caller sets its error type and executes it. */
    public static EventBuilder getFailureTracker() {
        return NotificationEventFactory.accountSignUp("Failed");
    }

    /** The account settings' entries report their opening. */
    public static void trackTermsOpened() {
        NotificationEventFactory.accountClickTermsConditions().send();
    }

    public static void trackPrivacyPolicyOpened() {
        NotificationEventFactory.accountPrivacyPolicy().send();
    }

    public static void trackCancelServiceOpened() {
        NotificationEventFactory.accountCancelPlan().send();
    }

    public static void trackPlanInfoOpened() {
        NotificationEventFactory.accountClickInfoPlan().send();
    }

    /** The media folders, tracked as anonymous while no one is signed in. */
    public static void trackMediaFoldersOpened(boolean loggedIn) {
        NotificationEventFactory.accountSettings("Media Folders").setTrackAnonymous(!loggedIn).send();
    }

    /** The carrier's data consumption page. */
    public static void trackDataConsumptionOpened() {
        NotificationEventFactory.settingsLinkTelcelConsumo().send();
    }

    /** The edit-profile avatar entry reports its opening. */
    public static void refresh() {
        NotificationEventFactory.accountSettings("Edit Avatar").send();
    }
}
