package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.brirotix.ui.components.TextView;
import com.brirotix.ui.listview.ListView;

/**
 * The year strip of a date list: one label per year; the selected year is marked, and a tap
 * scrolls the list to that year.
 */
public class YearHeaderAdapter extends ViewHolderAdapter<TextView, Integer> {
    public final DateListFragment callbacks;

    public YearHeaderAdapter(DateListFragment callbacks) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public View createView(LayoutInflater inflater, ListView container) {
        TextView label = new TextView(inflater.getContext());
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> {
            Integer year = getData(v);
            if (year != null) {
                callbacks.scrollToPosition(year);
            }
        });
        return label;
    }

    @Override
    public TextView getItem(View view) {
        return (TextView) view;
    }

    @Override
    public void bindView(View view, TextView label, Integer year) {
        label.setText(String.valueOf(year));
        label.setSelected(callbacks.isSelected(year));
    }
}
