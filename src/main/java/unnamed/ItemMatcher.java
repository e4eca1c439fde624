/*
 * Single-method callback that decides whether two FunctionDescriptor2 values match each other.
 */
package unnamed;

public interface ItemMatcher {
    boolean matches(FunctionDescriptor2 first, FunctionDescriptor2 second);
}
