package unnamed;

/**
 * The edit-profile checks, the same rules as sign-up's: names of letters, hyphens, spaces,
 * apostrophes, backticks or dots, an address with an @ and a dotted domain, and PasswordRules.
 */
public final class Validators {
    public static final String NAME_PATTERN = "^[\\p{L}\\- '`.]+$";

    private Validators() {
    }

    public static boolean isValidFirstName(String name) {
        return name != null && name.matches(NAME_PATTERN);
    }

    public static boolean isValidLastName(String name) {
        return name != null && name.matches(NAME_PATTERN);
    }

    public static boolean isValidEmail(String email) {
        return email != null && EmailValidator.isValid(email);
    }

    public static boolean isValidPassword(String password) {
        return PasswordRules.isValid(password);
    }
}
