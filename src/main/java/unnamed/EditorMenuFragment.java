package unnamed;

/**
 * Base of the editor's effect menu: a list of effects, of which the chosen one is shown on the
 * image by its tool and committed by applySelection.
 */
public abstract class EditorMenuFragment extends ImageEditingFragment {

    /** The id that the menu's previews are cached under: one per menu screen class. */
    public String getItemId() {
        return getClass().getName();
    }
}
