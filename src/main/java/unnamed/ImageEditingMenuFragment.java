package unnamed;

/**
 * Base of the editor's menus that open a sub-screen for each entry (hasSubmenu); the navigation
 * button runs onNavigationPressed, which closes the menu.
 */
public abstract class ImageEditingMenuFragment extends ImageEditingFragment {

    public boolean hasSubmenu() {
        return false;
    }

    public void onNavigationPressed() {
        clearHostState();
    }

    @Override
    public void onNavigationClicked() {
        onNavigationPressed();
    }
}
