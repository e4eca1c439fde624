package unnamed;

/**
 * The server refused to send a new challenge code because one was requested too recently
 * (status 429, too many requests).
 */
public final class ChallengeException extends Exception implements SizedItem {
    public static final int TOO_MANY_REQUESTS = 429;

    public final int statusCode;

    public ChallengeException(int statusCode) {
        super("challenge refused: status code = " + statusCode);
        this.statusCode = statusCode;
    }

    @Override
    public int getSize() {
        return statusCode;
    }

    public static void throwIfFailed(int statusCode) throws ChallengeException {
        if (statusCode == TOO_MANY_REQUESTS) {
            throw new ChallengeException(statusCode);
        }
    }
}
