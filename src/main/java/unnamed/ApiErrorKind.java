/*
 * Maps an integer HTTP error code to a category. Each constant holds a predicate over the code,
 * and fromCode tests the constants in declaration order and returns the first that accepts the
 * code. UNDEFINED's predicate always returns false, so UNDEFINED is reached only as the fallback.
 */
package unnamed;

public enum ApiErrorKind
{
    NETWORK_ERROR(HttpStatus::isNetworkError),
    SERVER_ERROR(ApiErrorKind::isServerError),
    INCORRECT_VERIFICATION_PASSWORD(ApiErrorKind::isIncorrectPassword),
    EMAIL_ALREADY_TAKEN(ApiErrorKind::isEmailTaken),
    INCORRECT_ACCOUNT_VALUE(ApiErrorKind::isIncorrectAccountValue),
    SESSION_KEY_EXPIRED(ApiErrorKind::isSessionExpired),
    UNDEFINED(ApiErrorKind::isUndefined);

    public final IndexPredicate matcher;

    public static ApiErrorKind[] all()
    {
        // Builds a fresh array on every call, in declaration order, so a caller changing it does
        // not affect others.
        return new ApiErrorKind[]{NETWORK_ERROR, SERVER_ERROR, INCORRECT_VERIFICATION_PASSWORD, EMAIL_ALREADY_TAKEN,
                INCORRECT_ACCOUNT_VALUE, SESSION_KEY_EXPIRED, UNDEFINED};
    }
    ApiErrorKind(IndexPredicate matcher)
    {
        this.matcher = matcher;
    }

    public final boolean matches(int httpErrorCode)
    {
        return matcher.matchesIndex(httpErrorCode);
    }

    public static boolean isServerError(int httpErrorCode)
    {
        return Formatter.isBetween(httpErrorCode, 500, 509);
    }

    public static boolean isIncorrectPassword(int httpErrorCode) {
        return httpErrorCode == 403;
    }
    public static boolean isEmailTaken(int httpErrorCode) {
        return httpErrorCode == 409;
    }
    public static boolean isIncorrectAccountValue(int httpErrorCode) {
        return httpErrorCode == 400;
    }
    public static boolean isSessionExpired(int errorCode) {
        return errorCode == 401;
    }

    /**
     * Never matches, so fromCode yields UNDEFINED only through its fallback.
     */
    public static boolean isUndefined(int errorCode) {
        return false;
    }

    public static ApiErrorKind fromCode(int errorCode)
    {
        // Declaration order breaks ties, and NETWORK_ERROR is tried first; for example, 401 maps
        // to SESSION_KEY_EXPIRED only after the five earlier predicates reject it.
        for (ApiErrorKind kind : ApiErrorKind.values())
        {
            if (kind.matches(errorCode))
                return kind;
        }

        //fall through case
        return UNDEFINED;
    }
}
