package unnamed;

public class PresenterFragment extends RoutedFragment {

    public final BackStackController helper;

    public PresenterFragment() {
        // createPresenter is passed as the factory; this base version returns null, so subclasses
        // override it.
        this.helper = new BackStackController(this, this::createPresenter);
    }

    @Override
    public BackStackController getRouteHost() {
        return helper;
    }

    public FragmentSpec createPresenter() {
        return null;
    }

    /** Back first goes up this fragment's own route stack; false when it has nothing to pop. */
    public boolean onBackPressed() {
        return helper.navigateUp();
    }

    @Override
    public boolean isInRouteChain() {
        return isChildBusy() || isHostReady() || super.isInRouteChain();
    }
}
