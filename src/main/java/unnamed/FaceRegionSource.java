package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * Gives the face regions found in the image at a URI, up to faceCount of them.
 */
public abstract class FaceRegionSource {
    public abstract List<FaceRegion> query(Uri uri, int faceCount);
}
