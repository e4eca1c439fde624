package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * The avatar being edited: the camera photo, its cropped copy and the picked photo item, kept
 * across recreation.
 */
public class AvatarEditState {
    private ImagePaths cameraImage;
    private ImagePaths croppedImage;
    private ItemData photoItem;

    public ImagePaths getCameraImage() {
        return cameraImage;
    }

    public void setCameraImage(ImagePaths cameraImage) {
        this.cameraImage = cameraImage;
    }

    public ImagePaths getCroppedImage() {
        return croppedImage;
    }

    public void setCroppedImage(ImagePaths croppedImage) {
        this.croppedImage = croppedImage;
    }

    public ItemData getPhotoItem() {
        return photoItem;
    }

    public void setPhotoItem(ItemData photoItem) {
        this.photoItem = photoItem;
    }

    public void restoreState(Bundle bundle) {
        cameraImage = readPaths(bundle, "cameraImage");
        croppedImage = readPaths(bundle, "croppedImage");
        if (bundle.containsKey("photoItemPath") || bundle.containsKey("photoItemCloudId")) {
            photoItem = ItemData.create(bundle.containsKey("photoItemCloudId") ? bundle.getLong("photoItemCloudId") : null,
                    bundle.getString("photoItemPath"), bundle.getParcelable("photoItemUri"));
        }
    }

    public void saveState(Bundle bundle) {
        writePaths(bundle, "cameraImage", cameraImage);
        writePaths(bundle, "croppedImage", croppedImage);
        if (photoItem != null) {
            if (photoItem.hasCloudId()) {
                bundle.putLong("photoItemCloudId", photoItem.getCloudId());
            }
            bundle.putString("photoItemPath", photoItem.getLocalPath());
            bundle.putParcelable("photoItemUri", photoItem.getUri());
        }
    }

    private static ImagePaths readPaths(Bundle bundle, String key) {
        return ImagePaths.fromPath(bundle.getString(key + "Path"), bundle.<Uri>getParcelable(key + "Uri"));
    }

    private static void writePaths(Bundle bundle, String key, ImagePaths paths) {
        if (paths != null) {
            bundle.putString(key + "Path", paths.getImageFile().getPath());
            bundle.putParcelable(key + "Uri", paths.getImageUri());
        }
    }
}
