package unnamed;

/**
 * The e-mail address check of the login screens: some text, an @, then a domain with a dot.
 */
public class EmailValidator {
    public static boolean isValid(String emailAddress) {
        return emailAddress.matches("^.+@.+\\..+$");
    }
}
