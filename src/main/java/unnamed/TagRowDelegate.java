/*
 * Binds each section into a row holding a horizontal list. Its first cell shows the section's
 * title letter and the remaining cells show tags. All rows share one view pool, and each row's
 * scroll position is kept in scrollStates under the first code point of the title, so a recycled
 * row reopens where it was left. saveState and restoreState carry that map through a Bundle.
 * Scroll and attach events call updateScrollStates, which dims every other row while one row
 * scrolls.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ICImageView;
import com.brirotix.ui.components.TextView;

import java.util.List;

public final class TagRowDelegate implements RecyclerBinder<TagRowDelegate.TagListHolder, DiscoverSection> {

	public final @NonNull RecyclerView recyclerView;
	public final @NonNull SelectionTracker2<AlbumItem2> tags;
	public final @NonNull Consumer2<AlbumItem2> onTagClick;
	public final @NonNull Consumer2<AlbumItem2> onTagLongClick;
	public final @NonNull RecyclerView.RecycledViewPool pool;

	/**
	 * Maps a title's first code point to a Point: x is the adapter position of the first laid-out
	 * cell and y is that cell's left edge in pixels. Holders keep these same Point objects and
	 * write into them while scrolling, so the map stays current.
	 */
	public final SparseArray<Point> scrollStates = new SparseArray<>();

	public TagRowDelegate(@NonNull RecyclerView recyclerView,
	               @NonNull SelectionTracker2<AlbumItem2> tags,
	               @NonNull Consumer2<AlbumItem2> onTagClick,
	               @NonNull Consumer2<AlbumItem2> onTagLongClick) {
		this.recyclerView = recyclerView;
		this.tags = tags;
		this.onTagClick = onTagClick;
		this.onTagLongClick = onTagLongClick;
		this.pool = new RecyclerView.RecycledViewPool();
		// The pool is shared by every row's inner list, so tag views freed in one row can be
		// reused by another; up to 50 tag views (type 2) are kept.
		this.pool.setMaxRecycledViews(TagListAdapter.VIEW_TYPE_TAG, 50);
	}

	@Override
	public void bindViewHolder(@NonNull TagListHolder holder, @NonNull DiscoverSection item) {
		holder.bindTags(item.getTitle(), item.getRows());
	}

	@NonNull
	@Override
	public TagListHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
		View view = inflater.inflate(R.layout.discover_tag_row, container, false);
		return new TagListHolder(view);
	}

	public void restoreState(@Nullable Parcelable rawState) {
		if (rawState == null)
			return;

		Bundle state = (Bundle) rawState;
		SparseArray<Point> states = state.getSparseParcelableArray("scrollState");
		if (states == null)
			return;

		// SparseArray.append also accepts keys that are already present and replaces their values.
		// Rows already bound keep their previous Point objects, so restored offsets apply only
		// when a row is bound again.
		for (int i = 0; i < states.size(); i++) {
			int letter = states.keyAt(i);
			Point offset = states.valueAt(i);
			scrollStates.append(letter, offset);
		}
	}

	public Parcelable saveState() {
		Bundle result = new Bundle();
		result.putSparseParcelableArray("scrollState", scrollStates);
		return result;
	}

	public final void updateScrollStates(@Nullable View source) {
		// Two passes are needed: the first learns whether any row is scrolling, and the second
		// sets each fader against that result.
		boolean anyScrolling = false;
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			View child = recyclerView.getChildAt(i);
			RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
			if (!(holder instanceof TagListHolder))
				continue;

			TagListHolder row = (TagListHolder) holder;
			RecyclerView tags = row.tagList;
			if (tags.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
				anyScrolling = true;
		}

		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			View child = recyclerView.getChildAt(i);
			RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
			if (!(holder instanceof TagListHolder))
				continue;

			TagListHolder row = (TagListHolder) holder;
			RecyclerView tags = row.tagList;
			// rows stay visible while they scroll themselves or while no row scrolls at all
			boolean fade = tags.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || !anyScrolling;
			// For example, with row A dragging and row B idle, anyScrolling is true, so A gets
			// true and B gets false; once both are idle, both get true. The second argument is
			// false only for the row passed as source.
			row.fader.setState(fade, tags != source);
		}
	}

	public final class TagListHolder extends RecyclerView.ViewHolder {

		public final @NonNull RecyclerView tagList;
		public final @NonNull LinearLayoutManager layoutManager;
		public final @NonNull TagListAdapter adapter;
		public final @NonNull Debouncer fader;

		/**
		 * The Point shared with scrollStates for the bound title; it is null until the first
		 * bindTags, so scrolling before then records nothing.
		 */
		public @Nullable Point scrollOffset;

		public TagListHolder(@NonNull View itemView) {
			super(itemView);

			tagList = ViewUtils.findById(itemView, R.id.discover_tag_row);
			tagList.setRecycledViewPool(pool);

			layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
			tagList.setLayoutManager(layoutManager);

			adapter = new TagListAdapter();
			tagList.setAdapter(adapter);

			// Returns tag views to the shared pool when the inner list detaches from its window.
			layoutManager.setRecycleChildrenOnDetach(true);

			TagListHolder self = this;
			// The Debouncer's progress becomes the list's alpha through setFade; its state changes
			// come from updateScrollStates.
			fader = new Debouncer(true)
					.setProgressListener(self::setFade)
					.setDelay(200L);

			tagList.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView v, int newState) {
					// Passing null means no row is singled out when any row starts or stops
					// scrolling.
					updateScrollStates(null);
				}

				@Override
				public void onScrolled(@NonNull RecyclerView v, int dx, int dy) {
					if (scrollOffset == null)
						return;

					View topChild = layoutManager.getChildAt(0);
					if (topChild == null)
						return;

					// For example, if cell 3 is first and shifted 40 px past the left edge, the
					// Point becomes (3, -40), which scrollToPositionWithOffset later restores.
					int top = layoutManager.getPosition(topChild);
					int left = layoutManager.getDecoratedLeft(topChild);
					scrollOffset.x = top;
					scrollOffset.y = left;
				}
			});

			tagList.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					updateScrollStates(TagListHolder.this.tagList);
					if (scrollOffset != null)
						layoutManager.scrollToPositionWithOffset(scrollOffset.x, scrollOffset.y);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					updateScrollStates(TagListHolder.this.tagList);
				}
			});
		}

		public void bindTags(@NonNull String letter, @NonNull List<AlbumItem2> items) {
			// An empty title throws StringIndexOutOfBoundsException here; titles sharing a first
			// code point share one Point and so one scroll position.
			int letterCode = letter.codePointAt(0);
			scrollOffset = scrollStates.get(letterCode);
			if (scrollOffset == null) {
				scrollOffset = new Point();
				scrollStates.put(letterCode, scrollOffset);
			}

			adapter.setData(letter, items);
			// A fresh Point is (0, 0), which puts the letter cell at the left edge.
			layoutManager.scrollToPositionWithOffset(scrollOffset.x, scrollOffset.y);
		}

		public final void setFade(float fade) {
			// Maps fade 0 to alpha 0.2 and fade 1 to alpha 1; 0.5 gives 0.6.
			tagList.setAlpha(fade * 0.8f + 0.2f);
		}
	}

	/**
	 * Position 0 is the letter cell and position p from 1 on shows tags.get(p - 1). Stable ids are
	 * enabled, so each position needs a distinct id.
	 */
	public final class TagListAdapter extends RecyclerView.Adapter {

		private static final int VIEW_TYPE_LETTER = 1;
		private static final int VIEW_TYPE_TAG = 2;

		public @Nullable String letter;
		public @Nullable List<AlbumItem2> tags;

		public TagListAdapter() {
			setHasStableIds(true);
		}

		public final @NonNull AlbumItem2 getTag(int position) {
			return tags.get(position - 1);
		}

		public void setData(@NonNull String letter, @Nullable List<AlbumItem2> tags) {
			this.letter = letter;
			this.tags = tags;
			//noinspection NotifyDataSetChanged
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// A null tag list shows nothing, not even the letter; an empty list shows only the
			// letter.
			return tags != null ? tags.size() + 1 : 0;
		}

		@Override
		public long getItemId(int position) {
			// The letter's id is its code point negated, for example -65 for A, so it cannot equal
			// a tag id that is zero or positive.
			if (position == 0)
				return -letter.codePointAt(0);
			else
				return getTag(position).getId();
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0)
				return VIEW_TYPE_LETTER;
			else
				return VIEW_TYPE_TAG;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			if (position == 0) {
				LetterHolder letterHolder = (LetterHolder) holder;
				letterHolder.bindLetter(letter);
			} else {
				TagLabelHolder tagHolder = (TagLabelHolder) holder;
				AlbumItem2 item = getTag(position);
				tagHolder.bindTag(item);
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			switch (viewType) {
				case VIEW_TYPE_LETTER:
					View letterView = inflater.inflate(R.layout.discover_tag_row_letter, parent, false);
					return new LetterHolder(letterView);
				case VIEW_TYPE_TAG:
					View tagView = inflater.inflate(R.layout.discover_tag_row_tag, parent, false);
					return new TagLabelHolder(tagView);
				default:
					throw new IllegalStateException("viewType=" + viewType);
			}
		}
	}

	public final class LetterHolder extends RecyclerView.ViewHolder {

		public final @NonNull TextView letter;

		public LetterHolder(@NonNull View itemView) {
			super(itemView);

			letter = ViewUtils.findById(itemView, R.id.discover_tag_row_letter);
		}

		public void bindLetter(@NonNull String letter) {
			this.letter.setText(FormattedText2.ofFormat(letter));
		}
	}

	public final class TagLabelHolder extends RecyclerView.ViewHolder {

		public final @NonNull TextView label;
		public final @NonNull ICImageView cover;

		public TagLabelHolder(@NonNull View itemView) {
			super(itemView);

			label = ViewUtils.findById(itemView, R.id.discover_tag_row_label);
			cover = ViewUtils.findById(itemView, R.id.discover_tag_cover);

			final RoundRectShape rrs = new RoundRectShape();
			// The corner radius is half the shorter side, which turns the cover into a pill or
			// circle: a 100 by 40 area gets radius 20. One shape object per holder is reused on
			// every call.
			cover.setShapeProvider(screen -> {
				float r = Math.min(screen.height(), screen.width()) / 2f;
				rrs.setRoundRect(screen.left, screen.top, screen.right, screen.bottom, r, r);
				return rrs;
			});
			label.setTagHandler(new HtmlTagHandler2(TagLabelHolder::createTagSpan));
		}

		/**
		 * Every tag the handler passes here is drawn in a transparent colour, so its text keeps
		 * its space but cannot be seen; data is ignored.
		 */
		private static @Nullable Object createTagSpan(@Nullable String data) {
			return new ForegroundColorSpan(Color.TRANSPARENT);
		}

		public void bindTag(@NonNull AlbumItem2 item) {
			// Here tags is the delegate's SelectionTracker2, not the adapter's list; a tag counts
			// as selected only while selection mode is on.
			boolean selected = tags.isSelectionMode() && tags.isSelected(item.getId());
			if (selected) {
				FormattedText2 title = FormattedText2.ofResource(R.string.discover_tag_label_selected, item.getTitle(), item.getCount());
				label.setText(title.wrap());
			} else {
				label.setText(FormattedText2.ofResource(R.string.discover_tag_label, item.getTitle(), item.getCount()));
			}

			itemView.setActivated(selected);
			// The listeners are set on every bind, so they capture the item shown now and not one
			// from an earlier bind of this recycled view.
			itemView.setOnClickListener((v) -> onTagClick(item, v));
			itemView.setOnLongClickListener((v) -> onTagLongClick(item, v));

			cover.setICItemInfo(item.getItemInfo());
		}

		public final void onTagClick(@NonNull AlbumItem2 item, @NonNull View v) {
			onTagClick.accept(item);
		}

		public final boolean onTagLongClick(@NonNull AlbumItem2 item, @NonNull View v) {
			onTagLongClick.accept(item);
			// Returning true marks the long click as consumed, so no ordinary click follows it.
			return true;
		}
	}
}
