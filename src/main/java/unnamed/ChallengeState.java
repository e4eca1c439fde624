package unnamed;

/**
 * Five states a challenge can be in: unchallenged, challenged, handshake, failure and success.
 */
public enum ChallengeState {

    UNCHALLENGED,
    CHALLENGED,
    HANDSHAKE,
    FAILURE,
    SUCCESS,
}
