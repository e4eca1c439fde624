/*
 * Feeds a RecyclerView from a mixed list of media items, album headers and a places item, giving
 * each kind its own view type, stable id and view holder. Media cells share one lazily built
 * decoration context whose click, long-press and select hooks route to the constructor callbacks.
 * Headers report check-mark toggles through onHeaderToggle and read their state from
 * headerIsChecked. updateSection swaps the whole list and section id and must run before the
 * adapter is first queried, since items starts unset. createRequest lets a loader fetch content
 * for a laid-out cell by its index.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CloudStatusDecorator;
import com.brirotix.ui.mediaitem.ColorTintOverlay;
import com.brirotix.ui.mediaitem.ContentViewDecorator;
import com.brirotix.ui.mediaitem.CornerIconDecorator;
import com.brirotix.ui.mediaitem.DurationDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.MediaTypeIconDecorator;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;
import com.brirotix.util.staticlayout.LayoutBlock;

import java.util.List;

public class MediaItemAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements FetchRequestFactory<LayoutBlock.CellBounds> {
	public final Consumer2<MediaItem2> onItemClick;
	public final PairConsumer<MediaItem2, PointF> onItemPress;
	public final Consumer2<MediaItem2> onItemSelect;
	public final PairConsumer<Long, Boolean> onHeaderToggle;
	public final Mapper<Long, Boolean> headerIsChecked;
	public final SelectionTracker2<MediaItem2> selection;
	public final DiscoverPlacesSection footerFactory;
	public List<Object> items;
	public MediaItemDecorator.DecorationContext sharedState;
	public long sectionId;

	public MediaItemAdapter3(
			SelectionTracker2<MediaItem2> selection,
			Consumer2<MediaItem2> onItemClick,
			PairConsumer<MediaItem2, PointF> onItemPress,
			Consumer2<MediaItem2> onItemSelect,
			PairConsumer<Long, Boolean> onHeaderToggle,
			Mapper<Long, Boolean> headerIsChecked,
			DiscoverPlacesSection footerFactory
	) {
		this.selection = selection;
		this.onItemClick = onItemClick;
		this.onItemPress = onItemPress;
		this.onItemSelect = onItemSelect;
		this.onHeaderToggle = onHeaderToggle;
		this.headerIsChecked = headerIsChecked;
		this.footerFactory = footerFactory;
		// Stable ids require getItemId to give each row a distinct id that does not change.
		setHasStableIds(true);
	}

	public List<Object> getItems() {
		return items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int i) {
		Object item = items.get(i);

		if (item instanceof MediaItem2) {
			return ((MediaItem2) item).getMediaId();
		}

		if (item instanceof DiscoverItems.Header) {
			// Album ids are negated so headers do not collide with media ids; album 7 gets -7,
			// which stays apart from media ids as long as both kinds of id are positive.
			return -((DiscoverItems.Header) item).album.getId();
		}

		if (item instanceof PlacesListItem) {
			// The places item always takes id 0, so the list must hold at most one for ids to stay
			// distinct.
			return 0;
		}

		// An element of any other type stops with an exception naming its class.
		throw new IllegalStateException(item.getClass().getName());
	}

	@Override
	public int getItemViewType(int i) {
		Object item = items.get(i);

		if (item instanceof MediaItem2) {
			// The codes 1, 2 and 3 must match the cases in onBindViewHolder and
			// onCreateViewHolder.
			return 1;
		}

		if (item instanceof DiscoverItems.Header) {
			return 2;
		}

		if (item instanceof PlacesListItem) {
			return 3;
		}

		throw new IllegalStateException(item.getClass().getName());
	}

	@Override
	public MediaSource2 createRequest(LayoutBlock.CellBounds cellBounds) {
		Object item = items.get(cellBounds.index);
		if (item instanceof MediaItem2) {
			// Only media cells get a load request; headers and the places item return null,
			// leaving nothing to fetch for their bounds.
			return new LocalLoader((MediaItem2) item);
		}
		else {
			return null;
		}
	}

	public final void onItemClicked(MediaItemDecorator.ItemState clickedItem) {
		onItemClick.accept(clickedItem.item);
	}

	public final void onItemPressed(MediaItemDecorator.ItemState pressedItem) {
		// The long-press offsets are passed on together as one PointF.
		onItemPress.accept(pressedItem.item, new PointF(pressedItem.offsetX, pressedItem.offsetY));
	}

	public void updateSection(long newId, List<Object> items) {
		sectionId = newId;
		this.items = items;
		// The whole list is replaced, so every row is rebound; the new section id also changes
		// which header gets the fixed label in bindHeader.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Object item = items.get(position);

		// Switching on the holder's type rather than the item's relies on the item at this
		// position having the type the holder was created for; the casts below depend on it.
		switch (holder.getItemViewType()) {
			case 1: {
				((MediaViewHolder) holder).bind((MediaItem2) item);
				break;
			}
			case 2: {
				((HeaderViewHolder) holder).bindHeader(((DiscoverItems.Header) item).album);
				break;
			}
			case 3: {
				footerFactory.bindViewHolder((DiscoverPlacesSection.PlacesListHolder) holder, (PlacesListItem) item);
				break;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		switch (viewType) {
			case 1: {
				// The decoration context and its decorator array are built once, for the first
				// media holder, and then shared by every media view this adapter creates.
				if (sharedState == null) {
					(sharedState = new MediaItemDecorator.DecorationContext(context)).setClickListener(this::onItemClicked);
					sharedState.setLongPressListener(this::onItemPressed);
					// The decorators are kept in this fixed order in one array; only
					// CloudStatusDecorator receives the onItemSelect callback.
					sharedState.setDecoratorArray(new MediaItemDecorator[]{
							new PlaceholderRenderer(sharedState),
							new BitmapDecorator(sharedState, false),
							new MediaTypeIconDecorator(sharedState),
							new DurationDecorator(sharedState),
							new ColorTintOverlay(sharedState),
							new CornerIconDecorator(sharedState),
							new ContentViewDecorator(),
							new CloudStatusDecorator(sharedState, onItemSelect)

					});
				}
				MediaItemView view = new MediaItemView(context);
				view.setSharedState(sharedState);
				view.setForeground(ColorCompat.getDrawable(context, R.drawable.media_item_foreground));
				// 2 dp of padding on each side is converted to pixels for the current display.
				int padding = Utilities.dpToPxContext(context, 2.0f);
				view.setPadding(padding, padding, padding, padding);
				return new MediaViewHolder(view);
			}

			case 2:
				return new HeaderViewHolder(inflater.inflate(R.layout.discover_items_header, parent, false));

			case 3:
				return footerFactory.createViewHolder(inflater, parent);
		}

		// An unknown view type yields no holder.
		return null;
	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		public final View labelView;
		public final TextView label;
		public final View checkMark;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			// labelView and label look up the same id, so the click target and the text are one
			// view.
			labelView = ViewFinder.find(itemView, R.id.discover_items_header_label);
			label = (TextView) ViewFinder.find(itemView, R.id.discover_items_header_label);
			checkMark = ViewFinder.find(itemView, R.id.discover_items_header_check_mark);
		}

		public void bindHeader(AlbumItem2 item) {
			// A fresh listener is made on every bind so a recycled holder always acts on the album
			// it now shows.
			final View.OnClickListener checkClicked = view -> onCheckClicked(item, view);
			labelView.setOnClickListener(checkClicked);
			checkMark.setOnClickListener(checkClicked);

			// The header whose album id equals the current sectionId shows a fixed string resource
			// instead of the album title.
			label.setText(item.getId() == sectionId ? FormattedText2.ofResource(R.string.discover_other_places) : FormattedText2.ofFormat(item.getTitle()));
			checkMark.setVisibility(selection.isSelectionMode() ? View.VISIBLE : View.GONE);
			if (selection.isSelectionMode()) {
				// The check state is read only in selection mode; outside it the mark is hidden
				// and its old state is left as it was.
				checkMark.setActivated(headerIsChecked.apply(item.getId()));
			}
		}

		public final void onCheckClicked(AlbumItem2 item, View view) {
			// Outside selection mode clicks do nothing; inside it the mark flips and the new state
			// is reported with the album id.
			if (selection.isSelectionMode()) {
				final boolean isChecked = !checkMark.isActivated();
				checkMark.setActivated(isChecked);
				onHeaderToggle.accept(item.getId(), isChecked);
			}
		}
	}


	public class MediaViewHolder extends RecyclerView.ViewHolder {
		public final MediaItemView view;

		public MediaViewHolder(View v) {
			super(v);
			view = (MediaItemView) v;
		}

		public void bind(MediaItem2 item) {
			view.setMediaItemInfo(item);
			view.setCheckable(selection.isSelectionMode());
			// Selection is looked up by local id, whereas the adapter's stable id uses the media
			// id.
			view.setChecked(selection.isSelected(item.getLocalId()));

		}

	}

}
