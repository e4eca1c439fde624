/*
 * Binds month-group labels in a timeline list: each DatedItemGroup becomes a month name, a year, a
 * photo/video count line and an optional check mark. getItem builds a ViewHolder once per item
 * view and wires a click on the item layout to toggleSelection; bindView then fills that holder
 * for the current group. The optional SelectionListener decides whether check marks appear and
 * reports each group's checked state. It also receives all items of a group when the user toggles
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;

public class TimelineStackLabelAdapter extends ViewHolderAdapter<TimelineStackLabelAdapter.ViewHolder, DatedItemGroup> {
	public static class ViewHolder {
		public TextView monthView;
		public TextView yearView;
		public TextView countView;
		public View checkMark;
	}

	/**
	 * isSelected is asked with the group id at bind time, while setSelected gets the group's item
	 * collection on each toggle.
	 */
	public interface SelectionListener {
		boolean isSelectionEnabled();
		boolean isSelected(long id);

		void setSelected(Collection<MediaItem2> groupItems, boolean selected);
	}

	public final SelectionListener listener;
	public final String[] monthNames;
	public final int rightPadding;

	/**
	 * Without a listener, selection is off: check marks stay hidden and clicks change nothing.
	 */
	public TimelineStackLabelAdapter(Context context) {
		this(context, null, 0);
	}

	public TimelineStackLabelAdapter(Context context, SelectionListener listener, int rightPadding) {
		super(R.layout.timeline_photo_list_stack_label);
		
		this.listener = listener;
		this.rightPadding = rightPadding;

		// bindView indexes this array by Calendar.MONTH, which runs from 0 for January to 11.
		monthNames = context.getResources().getStringArray(R.array.stack_label_months);
	}

	/**
	 * The new state is the inverse of the check mark's activated flag, so the view holds the state
	 * between binds; a click whose view has no bound group is ignored.
	 */
	public final void toggleSelection(ViewHolder holder, View view) {
		if (listener != null && listener.isSelectionEnabled()) {
			DatedItemGroup obj = getData(view);
			
			if (obj != null) {
				boolean checked = !holder.checkMark.isActivated();
				holder.checkMark.setActivated(checked);

				listener.setSelected(obj.items, checked);
			}
		}
	}

	@Override
	public void bindView(View view, ViewHolder holder, DatedItemGroup obj) {
		// A US-locale calendar in the default time zone splits the date; e.g. a date in March
		// gives MONTH 2, so monthNames[2] is shown.
		Calendar cal = Calendar.getInstance(Locale.US);
		cal.setTimeInMillis(obj.date.getTime());
		holder.monthView.setText(monthNames[cal.get(Calendar.MONTH)]);
		holder.yearView.setText(String.valueOf(cal.get(Calendar.YEAR)));

		if (listener != null && listener.isSelectionEnabled()) {
			holder.checkMark.setVisibility(View.VISIBLE);
			holder.checkMark.setActivated(listener.isSelected(obj.getId()));
		} else {
			holder.checkMark.setVisibility(View.GONE);
		}

		// stack items
		String photosText = null;
		String videosText = null;

		// offset is shown as the photo count and length as the video count; each string gets the
		// count as plural quantity and a "+" argument when the group is not closed, e.g. offset 12
		// on an open group formats 12 and "+".
		if (obj.offset > 0) {
			Resources resources = view.getResources();
			photosText = resources.getQuantityString(R.plurals.timeline_photo_stack_photos_count, obj.offset,
					obj.offset, obj.closed ? "" : "+");
		}

		if (obj.length > 0) {
			Resources resources = view.getResources();
			videosText = resources.getQuantityString(R.plurals.timeline_photo_stack_videos_count, obj.length,
					obj.length, obj.closed ? "" : "+");
		}

		// With both counts zero, countView is left untouched and keeps the text it already had.
		if (photosText != null && videosText != null) {
			final String stackText = view.getResources().getString(R.string.photos_and_videos_stack_label,
					photosText, videosText);
			holder.countView.setText(stackText);
		} else if (photosText != null) {
			holder.countView.setText(photosText);
		} else if (videosText != null) {
			holder.countView.setText(videosText);
		}
	}

	@Override
	public ViewHolder getItem(View itemView) {
		ViewHolder holder = new ViewHolder();
		holder.monthView = (TextView) ViewFinder.find(itemView, R.id.timeline_photo_list_item_month);
		holder.yearView = (TextView) ViewFinder.find(itemView, R.id.timeline_photo_list_item_year);
		holder.countView = (TextView) ViewFinder.find(itemView, R.id.timeline_photo_list_item_total_count);
		holder.checkMark = ViewFinder.find(itemView, R.id.timeline_photo_list_item_check_mark);

		// Only the right padding is replaced, with the constructor's value (0 in the one-argument
		// form).
		holder.checkMark.setPadding(
				holder.checkMark.getPaddingLeft(),
				holder.checkMark.getPaddingTop(),
				rightPadding,
				holder.checkMark.getPaddingBottom());

		// The lambda captures this holder, so a click toggles the check mark of the same item
		// view.
		ViewFinder.find(itemView, R.id.timeline_photo_list_item_layout)
			.setOnClickListener(v -> toggleSelection(holder, v));

		return holder;
	}
}
