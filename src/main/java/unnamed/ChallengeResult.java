package unnamed;

import java.util.Locale;

/**
 * The outcome of submitting a challenge code, posted to StateHub for the screen that waits on it:
 * success; the code was refused (failure, also called invalidCode); or the request did not get
 * through (cancelled, also called failed), after which the code is entered again.
 */
public final class ChallengeResult {
    public static final int SUCCESS = 0;
    public static final int INVALID_CODE = 1;
    public static final int FAILED = 2;

    public final int value;

    public ChallengeResult(int value) {
        this.value = value;
    }

    public static ChallengeResult success() {
        return new ChallengeResult(SUCCESS);
    }

    public static ChallengeResult invalidCode() {
        return new ChallengeResult(INVALID_CODE);
    }

    public static ChallengeResult failed() {
        return new ChallengeResult(FAILED);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChallengeResult && ((ChallengeResult) obj).value == value;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(value);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "value %d", value);
    }
}
