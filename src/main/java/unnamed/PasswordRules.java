package unnamed;

/**
 * The rule an account password keeps: 6 to 30 characters, at least one of them a digit.
 */
public final class PasswordRules {
    public static final int MIN_LENGTH = 6;
    public static final int MAX_LENGTH = 30;

    private PasswordRules() {
    }

    public static boolean isValid(String password) {
        return password != null && MIN_LENGTH <= password.length() && password.length() <= MAX_LENGTH
                && password.matches("^.*\\d.*$");
    }
}
