/*
 * Declares two yes-or-no queries: whether two-factor is enabled and whether the user logged in
 * recently.
 */
package unnamed;

public interface ChallengeStatus {

    boolean isTwoFactorEnabled();

    boolean isRecentlyLoggedIn();
}
