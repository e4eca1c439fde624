/*
 * Loader for one shared source. It reloads on every start and also watches the media items content
 * URI. The background load puts all children of the collection into a single section and marks the
 * index active.
 */
package unnamed;

import android.content.Context;

import com.brirotix.provider.ProviderContract;

public class MediaGridLoader extends AsyncItemLoader<ItemIndex> {
  public final String sourceId;

  public MediaGridLoader(Context context, String sourceId) {
    super(context);
    this.sourceId = sourceId;
    addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
  }

  @Override
  public void onStartLoading() {
    super.onStartLoading();

    // Forcing a content change makes each start run a new load instead of reusing a previous
    // result.
    onContentChanged();
  }

  @Override
  public ItemIndex loadInBackground(ItemIndex overwriteWithGetSelectedMediaItems, int flags) {
    MediaBrowseItem container = new SharedCollectionLoader(getContext(), sourceId).loadInBackground(null, flags);
    ItemIndex result = new ItemIndex(10);
    PagedItemsCollection source = new PagedItemsCollection(container.thumbnail, null, false);
    for (MediaItem2 item : container.children) {
      source.getItems().add(result.addEntry(source, item));
    }
    result.sections.add(source);
    result.active = true;
    return result;
  }
}
