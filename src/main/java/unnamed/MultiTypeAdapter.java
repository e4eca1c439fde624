/*
 * RecyclerView adapter that hands view creation and binding to RecyclerBinders keyed by view type.
 * Each item's view type is its getSortOrder value.
 */
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SparseArray<RecyclerBinder> binders = new SparseArray<>();
    public List<? extends IdentifiedItem2> items;

    public MultiTypeAdapter() {
        // Stable ids are on, so getId should be unique and stay the same for an item across
        // setItems calls.
        setHasStableIds(true);
    }

    public void registerBinder(int viewType, RecyclerBinder binder) {
        binders.put(viewType, binder);
    }

    /**
     * Keeps the given list by reference and rebinds every row; a null list shows zero rows.
     */
    public void setItems(List<? extends IdentifiedItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getSortOrder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IdentifiedItem2 item = items.get(position);
        // SparseArray.get returns null for an unregistered type, so every item's sort order needs
        // a registered binder.
        binders.get(holder.getItemViewType()).bindViewHolder(holder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return binders.get(viewType).createViewHolder(inflater, parent);
    }
}
