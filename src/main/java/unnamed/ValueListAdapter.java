package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.brirotix.orbic.R;
import com.brirotix.wallpaper.settings.BaseValueSelectionFragment;

/**
 * Rows of a value selection list: the label, checked when it is the fragment's current value;
 * a tap hands the row's item to the fragment. The selection is read from the fragment at each
 * bind, so a list refresh moves the check.
 */
public final class ValueListAdapter extends ViewHolderAdapter<CheckedTextView, ValueItem> {
    public final BaseValueSelectionFragment fragment;
    public final View.OnClickListener clickListener = view -> consumeData(view, this::select);

    public ValueListAdapter(BaseValueSelectionFragment fragment, Integer selectedValue, Integer max) {
        super(R.layout.wallpaper_settings_value_item);
        this.fragment = fragment;
    }

    private void select(ValueItem item) {
        fragment.onItemSelected(item);
    }

    @Override
    public CheckedTextView getItem(View view) {
        view.setOnClickListener(clickListener);
        return (CheckedTextView) view;
    }

    @Override
    public void bindView(View view, CheckedTextView holder, ValueItem item) {
        holder.setText(item.label);
        holder.setChecked(item.value.equals(fragment.selectedValue));
    }
}
