package unnamed;

/**
 * Base of the editor's text tool screen: the apply button commits the tool's edit; back and the
 * navigation button close the screen unless the subclass handles them (onBackPressed and
 * onNavigationPressed return true when they did).
 */
public abstract class BaseToolFragment extends BaseFragment4 {

    public boolean onBackPressed() {
        closeEditor();
        return true;
    }

    public boolean onNavigationPressed() {
        return onBackPressed();
    }

    @Override
    public void onNavigationClicked() {
        onNavigationPressed();
    }
}
