package unnamed;

/**
 * Makes the presenter behind the edit-profile avatar picker.
 */
public final class ProfileUpdaterFactory {
    private ProfileUpdaterFactory() {
    }

    public static ImagePickerView create() {
        return new AvatarPresenter();
    }
}
