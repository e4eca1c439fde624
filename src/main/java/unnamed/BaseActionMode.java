package unnamed;

/**
 * Base of the app's own action modes, such as ActionModeImpl; a BaseActionMode.Callback is
 * androidx.appcompat.view.ActionMode.Callback.
 */
public abstract class BaseActionMode extends ActionModeHandle {
    /**
     * Records whether the title may be left out when room is short.
     */
    public void setTitleOptional(boolean titleOptional) {
        setTitleOptionalHint(titleOptional);
    }
}
