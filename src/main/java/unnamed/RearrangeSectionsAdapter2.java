/*
 * Backs a Spinner with three fixed sort options, each an id, a title and a details text. The
 * closed spinner shows only the title through ItemViewHolder. Drop-down rows show the title and
 * details through DropDownViewHolder and mark the spinner's current selection as activated. Each
 * holder is created once and cached in its view's tag, so recycled rows skip the view lookups.
 * positionOfId turns a sort id back into a spinner position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class RearrangeSectionsAdapter2 extends BaseAdapter {

	public static class SortOption {
		public final int sortId;
		public final FormattedText2 title;
		public final FormattedText2 details;

		public SortOption(final int sortId, final FormattedText2 title, final FormattedText2 details) {
			this.sortId = sortId;
			this.title = title;
			this.details = details;
		}
	}

	/**
	 * Array order sets the spinner positions, and the ids are not in that order: position 1 has id
	 * 4 and position 2 has id 2. Convert with getItemId or positionOfId rather than treating a
	 * position as an id.
	 */
	public static final SortOption[] sortOptions =
			new SortOption[] {
					new SortOption(
							0,
							FormattedText2.ofResource(R.string.rearrange_sections_custom),
							FormattedText2.ofResource(R.string.rearrange_sections_custom_details)
					),

					new SortOption(
							4,
							FormattedText2.ofResource(R.string.rearrange_sections_date_taken),
							FormattedText2.ofResource(R.string.rearrange_sections_date_taken_details)
					),

					new SortOption(
							2,
							FormattedText2.ofResource(R.string.rearrange_sections_date_added),
							FormattedText2.ofResource(R.string.rearrange_sections_date_added_details)
					),
			};

	/**
	 * Read on every drop-down bind to find which row is the current selection.
	 */
	public final Spinner spinner;

	// Falls back to the first option when no option has the given id.
	public static int positionOfId(final int sectionId) {
		// Linear scan in array order: id 4 returns 1, id 2 returns 2, and id 7 falls through to 0.
		for (int index = 0; index < sortOptions.length; index++) {
			if (sortOptions[index].sortId == sectionId) return index;
		}

		return 0;
	}

	public RearrangeSectionsAdapter2(final Spinner spinner) {
		super();
		this.spinner = spinner;
	}

	@Override
	public int getCount() {
		return sortOptions.length;
	}

	@Override
	public SortOption getItem(final int position) {
		return sortOptions[position];
	}

	@Override
	public long getItemId(final int position) {
		// Returns the sort id rather than the position; for example, position 1 gives 4.
		return sortOptions[position].sortId;
	}

	public static class ItemViewHolder {
		public final TextView textView;

		public ItemViewHolder(final View view) {
			this.textView = (TextView) view;
		}

		public static ItemViewHolder create(final ViewGroup parent) {
			final Context context = parent.getContext();
			final View view = LayoutInflater.from(context).inflate(
					R.layout.rearrange_sections_spinner_item,
					parent,
					false
			);
			final ItemViewHolder holder = new ItemViewHolder(view);
			// obtain casts this tag back, so it must hold a holder of the matching type. Item and
			// drop-down views share the tag key but store different holder types.
			view.setTag(R.id.view_holder, holder);

			return holder;
		}

		public static ItemViewHolder obtain(final View view, final ViewGroup parent) {
			return (view != null)
					? (ItemViewHolder) view.getTag(R.id.view_holder)
					: ItemViewHolder.create(parent);
		}

		public void bind(final SortOption sortOption) {
			textView.setText(sortOption.title);
		}
	}

	public static class DropDownViewHolder {
		public final View root;
		public final TextView nameView;
		public final TextView detailsView;

		public DropDownViewHolder(final View root) {
			this.root = root;
			this.nameView = (TextView) ViewFinder.find(root, R.id.rearrange_sections_spinner_drop_down_name);
			this.detailsView = (TextView) ViewFinder.find(root, R.id.rearrange_sections_spinner_drop_down_details);
		}

		public static DropDownViewHolder create(final ViewGroup parent) {
			final Context context = parent.getContext();
			final View view = LayoutInflater.from(context).inflate(
					R.layout.rearrange_sections_spinner_drop_down,
					parent,
					false
			);

			final DropDownViewHolder holder = new DropDownViewHolder(view);
			view.setTag(R.id.view_holder, holder);

			return holder;
		}

		public static DropDownViewHolder obtain(final View view, final ViewGroup parent) {
			return (view != null)
					? (DropDownViewHolder) view.getTag(R.id.view_holder)
					: DropDownViewHolder.create(parent);
		}

		public void bind(final SortOption sortOption, final boolean checked) {
			// The flag is set on every bind, true only for the selected row, so a recycled row
			// does not keep its old activated state.
			nameView.setActivated(checked);
			nameView.setText(sortOption.title);
			detailsView.setText(sortOption.details);
		}
	}

	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		final DropDownViewHolder holder = DropDownViewHolder.obtain(convertView, parent);
		holder.bind(getItem(position), position == this.spinner.getSelectedItemPosition());

		return holder.root;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final ItemViewHolder holder = ItemViewHolder.obtain(convertView, parent);
		holder.bind(getItem(position));

		// The item layout's root is the text view itself, since the holder casts the inflated view
		// to it, so it is returned as the row.
		return holder.textView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
