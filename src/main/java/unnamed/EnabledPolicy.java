/*
 * Overscroll policy that reports itself as supported and available without any condition.
 */
package unnamed;

public class EnabledPolicy extends OverscrollPolicy {
    @Override public boolean isSupported() {
        return true;
    }
    @Override public boolean isAvailable() {
        return true;
    }
}
