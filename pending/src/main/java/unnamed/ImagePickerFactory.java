package unnamed;

/**
 * Makes the presenter that picks, takes, crops and uploads the user's avatar picture.
 */
public final class ImagePickerFactory {

    private ImagePickerFactory() {
    }

    public static ImagePickerView create() {
        return new AvatarPresenter();
    }
}
