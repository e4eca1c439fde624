package unnamed;

/**
 * Fails a response that every billing call may get: the caller is not signed in (401) or not
 * allowed (403).
 */
public final class CommonErrorCheck {
    public static final CommonErrorCheck INSTANCE = new CommonErrorCheck();

    public void check(int statusCode) throws StatusCodeException2 {
        if (statusCode == 401 || statusCode == 403) {
            throw new StatusCodeException2(statusCode);
        }
    }
}
