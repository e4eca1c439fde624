/*
 * A RecyclerView adapter that routes each row to a binder chosen by the row's type.
 * registerViewType maps a type id to a binder, and setItems replaces the list and redraws
 * everything. The adapter asks each item for its id and type, then uses the registered binder both
 * to create and to bind holders.
 */
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class MultiTypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<? extends AdapterItem> items;
    public final SparseArray<ItemViewBinder> viewTypes = new SparseArray<>();

    public MultiTypeAdapter2() {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged by the id each item
        // returns from getId().
        setHasStableIds(true);
    }

    public void registerViewType(int i, ItemViewBinder itemViewBinder) {
        this.viewTypes.put(i, itemViewBinder);
    }

    public void setItems(List<? extends AdapterItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<? extends AdapterItem> list = this.items;
        // Until setItems is called the list is null, so the adapter shows zero rows.
        return list != null ? list.size() : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int i) {
        return this.items.get(i).getId();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        return this.items.get(i).getType();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AdapterItem item = this.items.get(i);
        this.viewTypes.get(viewHolder.getItemViewType()).bindViewHolder(viewHolder, item);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ItemViewBinder itemViewBinder = this.viewTypes.get(i);
        return itemViewBinder != null ? itemViewBinder.createViewHolder(inflater, viewGroup) : null;
    }
}
