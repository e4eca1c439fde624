/*
 * Adapts YearAdapter items to month tiles in a list. createView builds a TabletStackView from the
 * tablet_stack layout, getItem wraps it in a ViewHolder and prepares each thumbnail, and
 * rebindView fills the month label, the count and up to childCount thumbnails from the item. The
 * stack's child 0 is not a thumbnail slot; thumbnails sit as the first child of children 1 onward.
 * A click on a tile looks up its data and passes the month to the fragment's onDateSelected.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

public class TabletStackAdapter extends ViewHolderAdapter<TabletStackAdapter.ViewHolder, YearAdapter.Item> {
    public final DateListFragment callbacks;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getData can return null for a view with no bound data, and the click is then
            // ignored.
            YearAdapter.Item data = TabletStackAdapter.this.getData(v);
            if (data != null) {
                TabletStackAdapter.this.callbacks.onDateSelected(data.month);
            }
        }
    };
    public final MonthLabelFormatter monthFormatter = new MonthLabelFormatter();

    public static class ViewHolder {
        public TextView countLabel;
        public TextView monthLabel;
        public TabletStackView stack;
    }

    public TabletStackAdapter(DateListFragment callbacks) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public void rebindView(View view, ViewHolder items, YearAdapter.Item stack) {
        items.stack.bind(stack);
        items.monthLabel.setText(this.monthFormatter.formatMonthLabel(stack.month.calendar));
        // c counts all of the month's items, not childCount, so the label can exceed the
        // thumbnails shown.
        int c = stack.month.items.size();
        int mediaTypeId = this.callbacks.getViewMode();
        TextView textView = items.countLabel;
        // View mode 1 picks the photo plural; any other mode is counted as videos.
        int resId = mediaTypeId == 1 ? R.plurals.photos_count : R.plurals.videos_count;
        textView.setText(view.getResources().getQuantityString(resId, c, Integer.valueOf(c)));
        for (int i = 0; i < stack.childCount; i++) {
            MediaItem2 item = stack.items[i];
            // Offset by 1 because child 0 of the stack is not a thumbnail slot, matching the loop
            // in getItem that starts at 1.
            ICThumbnailView thumbView = (ICThumbnailView) ((ViewGroup) items.stack.getChildAt(i + 1)).getChildAt(0);
            // Width over height, e.g. 4000 by 3000 gives about 1.333; a height of 0 or less falls
            // back to 1 so nothing divides by zero.
            float aspectRatio = item.getHeight() > 0 ? (float) item.getWidth() / item.getHeight() : 1.0f;
            thumbView.setItem(new LocalLoader(item.getLocalId().longValue()), Integer.MAX_VALUE, Integer.MAX_VALUE, aspectRatio);
            thumbView.setContentType(item.getMediaType());
            Utilities.setMediaLevel(thumbView.getPlaceholder(), item);
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ListView listView) {
        TabletStackView stack = new TabletStackView(layoutInflater.getContext());
        layoutInflater.inflate(R.layout.tablet_stack, stack, true);
        return stack;
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder holder = new ViewHolder();
        holder.stack = (TabletStackView) view;
        holder.monthLabel = (TextView) view.findViewById(R.id.tablet_stack_label_month);
        holder.countLabel = (TextView) view.findViewById(R.id.tablet_stack_label_count);
        for (int i = 1; i < holder.stack.getChildCount(); i++) {
            ICThumbnailView thumbView = (ICThumbnailView) ((ViewGroup) holder.stack.getChildAt(i)).getChildAt(0);
            // Layer type 2 is View.LAYER_TYPE_HARDWARE, giving each thumbnail its own hardware
            // layer.
            thumbView.setLayerType(2, null);
            thumbView.setScaleMode(ScaledBitmapDrawable.ScaleMode.AspectFill);
            thumbView.setPlaceholder(Utilities.getPlaceholderDrawable(view.getResources()));
        }
        // One shared listener serves every tile; it finds the month through getData on the clicked
        // view.
        holder.stack.setOnClickListener(this.clickListener);
        return holder;
    }

    // Shifts each thumbnail horizontally according to the row's position in the list.
    @Override
    public void onScrolled(View listView, ViewHolder itemViewHolder, YearAdapter.Item data, ListView viewHost) {
        for (int i = 0; i < data.childCount; i++) {
            ViewGroup item = (ViewGroup) itemViewHolder.stack.getChildAt(i + 1);
            View thumb = item.getChildAt(0);
            // Shift runs from 0 at the host's right edge to the full slack when the item sits one
            // width left of 0, e.g. item width 300, thumb 200, host 1000, position 500: 100 times
            // -500 is -50000, divided by 1300 is -38, negated to 38.
            thumb.setTranslationX(-(int) ((float) ((item.getWidth() - thumb.getWidth())
                    * ((int) (listView.getX() + item.getX()) - viewHost.getWidth()))
                    / (item.getWidth() + viewHost.getWidth())));
        }
    }
}
