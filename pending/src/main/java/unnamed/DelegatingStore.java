package unnamed;

public abstract class DelegatingStore extends ItemViewWrapper {
    public MiDriveItemsTabletFragment delegate;

    public DelegatingStore(MiDriveItemsTabletFragment source) {
        super(source);
        this.delegate = source;
    }

    /**
     * Both methods forward to the fragment passed in at construction.
     */
    public void setEnabled(boolean enabled) {
        this.delegate.setDrawerOpened2(enabled);
    }

    public void setRange(FragmentSpec left, FragmentSpec right) {
        this.delegate.openDrawerFragment(left, right);
    }
}
