package unnamed;

/**
 * The pages of the tablet picker (TabletPickerFragment's menu): home, photos and videos.
 */
public final class TabletPickerRoutes {

    public static FragmentSpec home() {
        return new FragmentSpec(PickerHomeFragment.class);
    }

    public static FragmentSpec photos() {
        return new FragmentSpec(PhotoViewFragment.class);
    }

    public static FragmentSpec videos() {
        return new FragmentSpec(VideoViewFragment.class);
    }
}
