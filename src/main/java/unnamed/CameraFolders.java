/*
 * Classifies media bucket paths. isCameraPath accepts any path ending in one of the listed camera
 * folders, ignoring case. isIonAlbumPath accepts two fixed album roots or anything beneath them,
 * matching case exactly.
 */
package unnamed;

public class CameraFolders {

  public static final String[] cameraFolderPaths = {
    "/DCIM/Camera", "/DCIM/Videos", "/DCIM/100MEDIA"
  };

  public static boolean isCameraPath(final String bucketPath) {
    if (bucketPath == null) {
      return false;
    }

    for (String cameraFolder : cameraFolderPaths) {
      if (CaseInsensitiveStrings.endsWithIgnoreCase(bucketPath, cameraFolder)) {
        return true;
      }
    }

    return false;
  }

  public static boolean isIonAlbumPath(String bucketPath) {
    return bucketPath.equals("/iON/Album")
        || bucketPath.startsWith("/iON/Album/")
        || bucketPath.equals("/SnapCam/Media")
        || bucketPath.startsWith("/SnapCam/Media/");
  }
}
