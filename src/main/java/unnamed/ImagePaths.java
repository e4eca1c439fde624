/*
 * Pairs an image file with its URI as an immutable value; create wraps both as given, while
 * fromPath builds the file from a path string and checks its inputs first.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public class ImagePaths {
    public final File imageFile;
    public final Uri imageUri;

    public ImagePaths(File file, Uri imageUri) {
        this.imageFile = file;
        this.imageUri = imageUri;
    }

    public File getImageFile() {
        return imageFile;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public static ImagePaths create(File file, Uri imageUri) {
        return new ImagePaths(file, imageUri);
    }

    public static ImagePaths fromPath(String path, Uri imageUri) {
        // Either argument missing yields null rather than a half-filled pair, so callers must
        // check the result.
        if (path == null || imageUri == null) {
            return null;
        } else {
            return create(new File(path), imageUri);
        }
    }

    @Override
    public String toString() {
        return "ImagePaths{" +
                "imageFile=" + imageFile +
                ", imageUri=" + imageUri +
                '}';
    }
}
