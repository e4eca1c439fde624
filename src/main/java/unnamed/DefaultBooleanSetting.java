/*
 * Answers isFolder with isDefaultEnabled, which is false unless a subclass overrides it.
 */
package unnamed;

public abstract class DefaultBooleanSetting extends SortableItem2 {
    @Override
    public boolean isFolder() {
        return isDefaultEnabled();
    }

    public boolean isDefaultEnabled() {
        return false;
    }
}
