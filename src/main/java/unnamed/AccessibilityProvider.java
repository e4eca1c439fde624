package unnamed;

/**
 * Marks a holder of the accessibility state; AccessibilityState implements it.
 */
public interface AccessibilityProvider {
}
