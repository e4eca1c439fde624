package unnamed;

/**
 * What the protected collection screen needs to know: whether any item is protected, and whether
 * the user has set a security question.
 */
public class ScreenEvent {
    public boolean hasProtectedItems;
    public boolean hasSecurityQuestion;
}
