/*
 * List adapter that shows each MediaItem7 as a checkable thumbnail with a title label. Selection
 * lives in the shared SelectionController2 under key 5. Binding reads the checked state from the
 * tracker, and a click toggles both the view and the tracker. All holders share one
 * DecorationContext, built lazily from the first item view, which draws a placeholder, then the
 * bitmap, then a check mark.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CheckMarkRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderDecorator;

public class LabeledListAdapter extends ViewHolderAdapter<LabeledListAdapter.ViewHolder, MediaItem7> {

	public final SelectionController2<MediaItem7> itemSelectionTracker;

	/**
	 * Null until the first holder is created, then reused by every later holder.
	 */
	public MediaItemDecorator.DecorationContext sharedState;

	public LabeledListAdapter(SelectionController2<MediaItem7> itemSelectionTracker) {
		super(R.layout.wallpaper_sources_labeled_list_item);
		this.itemSelectionTracker = itemSelectionTracker;
	}

	@Override
	public ViewHolder getItem(View itemView) {
		final ViewHolder h = new ViewHolder();
		h.thumbnail = (MediaItemView) itemView.findViewById(R.id.thumbnail);
		h.label = (TextView) itemView.findViewById(R.id.label);
		h.thumbnail.setCheckable(true);
		h.thumbnail.setOnClickListener(this::onItemClicked);
		// Built only once, so the decorators use the context of the first item view; later views
		// receive the same instance at setSharedState.
		if (sharedState == null) {
			sharedState = new MediaItemDecorator.DecorationContext(itemView.getContext());
			sharedState.setDecoratorArray(
				new MediaItemDecorator[]{
					new PlaceholderDecorator(sharedState),
					new BitmapDecorator(sharedState, false),
					new CheckMarkRenderer(sharedState)
				}
			);
		}
		h.thumbnail.setSharedState(sharedState);
		h.thumbnail.setScaleToViewSize(false);
		return h;
	}

	@Override
	public void bindView(View itemView, ViewHolder holder, MediaItem7 mediaItem) {
		// The checked state comes from the tracker on every bind, so a view shows the tracker's
		// state rather than the state left by an earlier click.
		holder.thumbnail.setChecked(itemSelectionTracker.isSelected(5, mediaItem.getItemId()));
		bindMediaItem(holder, mediaItem);
		holder.label.setText(mediaItem.getTitle());
	}

	public final void bindMediaItem(ViewHolder holder, MediaItem7 mediaItem) {
		holder.thumbnail.setMediaItemInfo(mediaItem.getContextMedia());
	}

	private void onItemClicked(View itemView) {
		final ViewHolder h = getValue(itemView);
		final MediaItemView mediaView = h.thumbnail;
		// The view is flipped immediately, then the tracker is toggled under the same key 5 that
		// bindView reads, which keeps the two in step.
		mediaView.setChecked(!mediaView.isChecked());
		final MediaItem7 mediaItem = getData(itemView);
		itemSelectionTracker.toggleItem(5, mediaItem.getItemId());
	}

	public static class ViewHolder {
		public MediaItemView thumbnail;
		public TextView label;
	}

}
