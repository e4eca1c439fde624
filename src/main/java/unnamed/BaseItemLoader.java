package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * Loads face regions for a URI page by page: each query skips the skipCount already loaded.
 */
public abstract class BaseItemLoader {
    public abstract List<FaceRegion> queryItems(Uri uri, int skipCount);
}
