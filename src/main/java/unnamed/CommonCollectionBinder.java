package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * Binds a collection row of a pick list: its name, shaded while the selection listener reports it
 * selected; a tap hands the collection to the click listener.
 */
public final class CommonCollectionBinder implements ViewHolderDelegate<CommonCollectionBinder.Holder, CollectionRow> {

    public interface Listener {
        void onItemClick(MediaItem7 item, MediaItem2 cover);

        boolean dispatchItem(MediaItem7 item);
    }

    public final Listener clickListener;
    public final Listener selectionListener;

    public CommonCollectionBinder(Listener clickListener, Listener selectionListener) {
        this.clickListener = clickListener;
        this.selectionListener = selectionListener;
    }

    @Override
    public Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.mi_collection_list_item, parent, false));
    }

    @Override
    public void bindViewHolder(Holder holder, CollectionRow row) {
        MediaItem7 collection = row.getCollection();
        holder.nameView.setText(collection.getTitle());
        // The row's cover shows the collection's items, and its placeholder only while there are none, as the
        // collections list's rows do.
        holder.coverView.setItems(collection.getChildMedia(), null);
        holder.placeholderView.setVisibility(collection.getChildMedia().isEmpty() ? View.VISIBLE : View.GONE);
        boolean selected = selectionListener.dispatchItem(collection);
        holder.itemView.setActivated(selected);
        holder.itemView.setBackgroundResource(selected ? R.color.accent_10 : 0);
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(collection, null));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final com.brirotix.micollection.view.MiCollectionCoverView coverView;
        public final View placeholderView;

        public Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.collection_name);
            coverView = itemView.findViewById(R.id.collection_cover);
            placeholderView = itemView.findViewById(R.id.collection_placeholder);
        }
    }
}
