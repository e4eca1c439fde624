package unnamed;

/**
 * Makes the presenter behind the avatar picker of the edit-profile and account settings screens.
 */
public final class ProfileUpdaterFactory {
    private ProfileUpdaterFactory() {
    }

    public static ImagePickerView create() {
        return new AvatarPresenter();
    }
}
