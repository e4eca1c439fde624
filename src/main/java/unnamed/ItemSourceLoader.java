/*
 * Forwards item queries and the more-items check to the ItemProvider in its public field, adding
 * no logic of its own.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class ItemSourceLoader extends BaseItemLoader {
    public ItemProvider provider;

    public ItemSourceLoader(ItemProvider provider) {
        this.provider = provider;
    }

    @Override
    public List<FaceRegion> queryItems(Uri uri, int skipCount) {
        return this.provider.queryItems(uri, skipCount);
    }

    public boolean hasMore() {
        return this.provider.hasMore();
    }
}
