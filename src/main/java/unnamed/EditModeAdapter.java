/*
 * Backs a spinner used in edit mode: the closed view shows a selected-count title, and the
 * drop-down lists string resource ids for the select-all and deselect-all actions. updateSelection
 * keeps the count and the set of offered actions in step with the current selection, and notifies
 * the spinner only when something changed. Each drop-down row carries its resource id as a tag and
 * shares one click listener, so the listener can tell which action was tapped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.util.ArrayList;

public class EditModeAdapter extends BaseAdapter {
    public final View.OnClickListener clickListener;
    /**
     * Holds string resource ids, not positions; select-all is inserted at index 0 when present,
     * and deselect-all is appended at the end.
     */
    public final ArrayList<Integer> items = new ArrayList<>();
    public int selectedCount = 0;

    public EditModeAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Integer getItem(int position) {
        return items.get(position);
    }

    /**
     * count is the number of selected entries and total the number that can be selected; e.g.
     * count 0 of 5 leaves only select-all, 5 of 5 leaves only deselect-all, and 2 of 5 offers
     * both.
     */
    public void updateSelection(int count, int total) {
        boolean changed = false;

        if (selectedCount != count) {
            selectedCount = count;
            changed = true;
        }

        boolean canSelectAll = items.contains(R.string.edit_mode_select_all);
        boolean canDeselectAll = items.contains(R.string.edit_mode_deselect_all);

        boolean canSelectAllTest = count < total;
        boolean canDeselectAllTest = count > 0;

        if (canSelectAll != canSelectAllTest) {
            changed = true;
            if (canSelectAllTest) {
                items.add(0, R.string.edit_mode_select_all);
            } else {
                // Integer.valueOf makes this remove by value; a bare int would call remove(int
                // index) and treat the resource id as a position.
                items.remove(Integer.valueOf(R.string.edit_mode_select_all));
            }
        }

        if (canDeselectAll != canDeselectAllTest) {
            changed = true;
            if (canDeselectAllTest) {
                items.add(R.string.edit_mode_deselect_all);
            } else {
                items.remove(Integer.valueOf(R.string.edit_mode_deselect_all));
            }
        }

        // When neither the count nor the offered actions changed, no refresh is triggered.
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.action_bar_spinner_title, parent, false);
        }

        TextView title = (TextView) convertView;
        // Every position shows the same title, since it depends only on selectedCount and not on
        // the item at that position.
        title.setText(parent.getResources().getString(R.string.edit_mode_selected, selectedCount));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.action_bar_spinner_dropdown_item, parent, false);
            // The listener is attached only when a row is inflated; recycled rows keep it.
            convertView.setOnClickListener(clickListener);
        }

        TextView itemView = (TextView) convertView;
        itemView.setText(parent.getResources().getString(getItem(position)));
        // The tag holds the resource id, so the shared click listener can identify the tapped
        // action.
        itemView.setTag(getItem(position));

        return convertView;
    }
}
