package unnamed;

public abstract class DelegatingStore extends ItemViewWrapper {
    public MiDriveItemsTabletFragment delegate;

    public DelegatingStore(MiDriveItemsTabletFragment source) {
        super(source);
        this.delegate = source;
    }

    /**
     * Every method forwards to the fragment passed in at construction.
     */
    public void setEnabled(boolean enabled) {
        this.delegate.setDrawerOpened2(enabled);
    }

    public void setRange(FragmentSpec left, FragmentSpec right) {
        this.delegate.openDrawerFragment(left, right);
    }

    public boolean isFragmentActive() {
        return this.delegate.isActive();
    }

    public androidx.fragment.app.FragmentManager getChildFragmentManager() {
        return this.delegate.getChildFragmentManager();
    }

    /** True once the fragment's view is gone (or before it exists). */
    public boolean isViewDestroyed() {
        return this.delegate.getView() == null;
    }
}
