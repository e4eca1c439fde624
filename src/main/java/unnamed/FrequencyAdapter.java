/*
 * Adapts the backup_fragment_frequency_array string array for a list widget, with each position
 * used directly as the array index and the item id. getView either reuses the holder tagged on a
 * recycled row or inflates a new backup_frequency_item row, then sets its label text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public final class FrequencyAdapter extends BaseAdapter
{
    /**
     * Read once in the constructor, so the list stays fixed for the adapter's lifetime. getItem
     * throws ArrayIndexOutOfBoundsException for any position outside 0 to length minus 1.
     */
    public final String[] frequencies;

    public FrequencyAdapter(final Context context) {
        this.frequencies = context.getResources().getStringArray(R.array.backup_fragment_frequency_array);
    }

    @Override
    public String getItem(final int n) {
        return this.frequencies[n];
    }

    @Override
    public int getCount() {
        return this.frequencies.length;
    }

    @Override
    public long getItemId(final int n) {
        // The position is the id: a three-entry array gives ids 0, 1 and 2.
        return n;
    }

    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        final FrequencyViewHolder obtain = FrequencyViewHolder.obtain(view, viewGroup, R.layout.backup_frequency_item);
        obtain.bindLabel(this.getItem(n));
        return FrequencyViewHolder.getRootView(obtain);
    }

    public static class FrequencyViewHolder
    {
        public TextView label;
        public View rootView;

        public static FrequencyViewHolder create(final ViewGroup viewGroup, final int n) {
            final FrequencyViewHolder frequencyViewHolder = new FrequencyViewHolder();
            // Inflated with the parent only for layout params and not attached, because the list
            // adds the returned row itself.
            frequencyViewHolder.rootView = LayoutInflater.from(viewGroup.getContext()).inflate(n, viewGroup, false);
            frequencyViewHolder.label = (TextView)frequencyViewHolder.rootView.findViewById(R.id.label_frequency);
            // This tag is what lets obtain recover the holder when the row is recycled.
            frequencyViewHolder.rootView.setTag(R.id.view_holder, frequencyViewHolder);
            return frequencyViewHolder;
        }

        public static FrequencyViewHolder obtain(final View view, final ViewGroup viewGroup, final int n) {
            if (view == null) {
                return create(viewGroup, n);
            }
            // Precondition: a non-null view must come from create, since the holder is read back
            // from its tag rather than rebuilt.
            return (FrequencyViewHolder)view.getTag(R.id.view_holder);
        }

        public void bindLabel(final String textString) {
            // label is null when the layout lacks label_frequency; the row text is then left
            // unchanged.
            if (this.label != null) {
                this.label.setTextString(textString);
            }
        }

        public static View getRootView(final FrequencyViewHolder holder) {
            return holder.rootView;
        }
    }
}
