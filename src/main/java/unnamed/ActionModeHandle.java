package unnamed;

import androidx.appcompat.view.ActionMode;

/**
 * A support action mode as the app's callbacks see it (androidx.appcompat.view.ActionMode with its Callback).
 */
public abstract class ActionModeHandle extends ActionMode {
}
