package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * Finds the face regions in the image at a URI, up to faceCount of them.
 */
public interface FaceRegionProvider {
    List<FaceRegion> findRegions(Uri uri, int faceCount);
}
