package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * Gives face regions for a URI after the first skipCount, and whether more remain.
 */
public interface ItemProvider {
    List<FaceRegion> queryItems(Uri uri, int skipCount);

    boolean hasMore();
}
