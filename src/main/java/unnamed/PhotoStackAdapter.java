package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

/**
 * The month headers of the photo stacks: the month's name and its photo count. In selection
 * mode a tap selects the month's photos, or deselects them when all are selected.
 */
public class PhotoStackAdapter extends ViewHolderAdapter<PhotoStackAdapter.ViewHolder, DateGroup> {
    public static class ViewHolder {
        public TextView monthLabel;
        public TextView countLabel;
    }

    public final PhotoStackListFragment fragment;
    public final MonthLabelFormatter monthFormatter = new MonthLabelFormatter();

    public PhotoStackAdapter(PhotoStackListFragment fragment) {
        super(R.layout.photo_stack_header);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder();
        holder.monthLabel = view.findViewById(R.id.photo_stack_header_month);
        holder.countLabel = view.findViewById(R.id.photo_stack_header_count);
        view.setOnClickListener(this::onHeaderClicked);
        return holder;
    }

    @Override
    public void bindView(View view, ViewHolder holder, DateGroup month) {
        holder.monthLabel.setText(monthFormatter.formatMonthLabel(month.calendar));
        int count = month.items.size();
        holder.countLabel.setText(view.getResources().getQuantityString(R.plurals.photos_count, count, count));
    }

    private void onHeaderClicked(View view) {
        DateGroup month = getData(view);
        if (month == null || !fragment.isSelectionEnabled()) {
            return;
        }
        boolean allSelected = true;
        for (MediaItem2 item : month.items) {
            allSelected &= fragment.isSelected(item.getMediaId());
        }
        fragment.setSelected(month.items, !allSelected);
    }
}
