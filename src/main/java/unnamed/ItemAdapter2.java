/*
 * RecyclerView adapter for a collections list, optionally headed by a create row. setItems wraps
 * each MediaItem7 in a CollectionRow and fills a parallel id list, so a position means the same
 * row in items and itemIds, and findPositionOfId maps an id back to its position. Views are made
 * and bound by delegates registered per view type, picked by each item's getKind.
 */
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A delegate must be registered for every kind the items report before the list shows them.
     */
    public final SparseArray<ViewHolderDelegate> viewTypeFactories = new SparseArray<>();

    public List<IdentifiedItem> items = new ArrayList<>();
    public List<Long> itemIds = new ArrayList<>();

    public LayoutInflater inflater;

    public ItemAdapter2() {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId supplies
        // them.
        setHasStableIds(true);
    }

    public int findPositionOfId(long id) {
        // Gives -1 when the id is absent; the long is boxed and compared by Long.equals.
        return itemIds.indexOf(id);
    }

    /** The collections lists lead with the create row. */
    public void setItems(List<? extends MediaItem7> items) {
        setItems(items, true);
    }

    public void registerViewType(int viewType, ViewHolderDelegate delegate) {
        viewTypeFactories.put(viewType, delegate);
    }

    public void setItems(List<? extends MediaItem7> items, boolean includeHeader) {
        // Fresh lists replace the old ones, so both stay the same length.
        this.items = new ArrayList<>();
        this.itemIds = new ArrayList<>();

        if (includeHeader) {
            CreateCollectionsItem headerItem = new CreateCollectionsItem();
            this.items.add(headerItem);
            // fixed id for the header row
            this.itemIds.add(-2131362314L);
        }

        for (MediaItem7 item : items) {
            CollectionRow itemWrapper = new CollectionRow(item);
            this.items.add(itemWrapper);
            this.itemIds.add(item.getId());
        }

        // A full refresh, since rows are rebuilt rather than diffed.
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
        return items.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IdentifiedItem item = items.get(position);
        // The holder's own view type picks the delegate, the same one that created it.
        ViewHolderDelegate delegate = viewTypeFactories.get(viewHolder.getItemViewType());
        delegate.bindViewHolder(viewHolder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is taken once from the first parent's context and reused.
            inflater = LayoutInflater.from(parent.getContext());
        }
        ViewHolderDelegate delegate = viewTypeFactories.get(viewType);
        return delegate.createViewHolder(inflater, parent);
    }
}
