/*
 * Binds media items into popup list rows, each showing a checkable thumbnail and a title, and
 * tapping a row toggles that item's selection through the DriveListPopup. getItem builds a view
 * holder for a row view, attaching the shared decoration context and the click listener.
 * rebindView refreshes the holder for each item and reads the checked state back from the popup,
 * so the popup stays the one owner of selection.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.BorderDecorator;
import com.brirotix.ui.mediaitem.CheckMarkRenderer;
import com.brirotix.ui.mediaitem.CollectionIconDecorator;
import com.brirotix.ui.mediaitem.ContentViewDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.SelectionOverlay;

public class CollectionListAdapter extends ViewHolderAdapter<CollectionListAdapter.ViewHolder, MediaItem7> {

  public static class ViewHolder {
    public MediaItemView thumbnail;
    public TextView label;
  }

  public final DriveListPopup listener;

  /**
   * Passed to every thumbnail through setSharedState, and the decorators built in the constructor
   * take this same context, so all rows share one decoration setup.
   */
  public MediaItemDecorator.DecorationContext itemState;

  public CollectionListAdapter(DriveListPopup listener) {
    super(R.layout.popup_collection_list_item);
    this.listener = listener;
    // Builds the context from the popup's Context before creating the decorators, because most of
    // them take the context as an argument.
    if (itemState == null) {
      itemState = new MediaItemDecorator.DecorationContext(listener.getContext());
      itemState.setDecoratorArray(
        new MediaItemDecorator[] {
          new BitmapDecorator(itemState, false),
          new CollectionIconDecorator(itemState),
          new ContentViewDecorator(),
          new BorderDecorator(itemState, false),
          new SelectionOverlay(itemState),
          new CheckMarkRenderer(itemState)
        });
    }
  }

  @Override
  public void rebindView(View view, ViewHolder viewHolder, MediaItem7 mediaItem) {
    viewHolder.thumbnail.setMediaItemInfo(mediaItem.getContextMedia());
    viewHolder.label.setText(mediaItem.getTitle());
    // Checked state is set on every bind from the popup's selection by item id, so a reused row
    // never keeps the state of the item it showed before.
    viewHolder.thumbnail.setChecked(listener.isSelected(mediaItem.getItemId()));
  }

  @Override
  public ViewHolder getItem(View view) {
    ViewHolder holder = new ViewHolder();
    holder.thumbnail = (MediaItemView) view.findViewById(R.id.popup_collection_list_item_thumbnail);
    holder.thumbnail.setSharedState(itemState);
    holder.label = (TextView) view.findViewById(R.id.popup_collection_list_item_label);
    holder.thumbnail.setCheckable(true);
    // One listener serves every row and finds the bound item through getData(v) at click time
    // instead of capturing it here.
    view.setOnClickListener(itemClickListener);

    holder.thumbnail.setForeground(DrawableLoader.getDrawable(
      listener.getContext(), R.drawable.i_199_midrive_placeholder));
    holder.thumbnail.setScaleToViewSize(false);
    return holder;
  }

  public final View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // getData can give null when no item is bound to the view, and the click is then ignored.
      MediaItem7 item = getData(v);
      if (item != null) {
        listener.toggleSelection(item);
      }
    }
  };
}
