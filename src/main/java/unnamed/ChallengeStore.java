package unnamed;

/**
 * The stored state of the sign-in challenges: when codes were last requested (LoginChallengeApi).
 * A new sign-in flow clears it, so that its first code request is not held back.
 */
public final class ChallengeStore {

    public static void clear() {
        new LoginChallengeApi(AppContextHolder.get()).prefs.edit().clear().apply();
    }
}
