package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/** Binds the create row at the head of a collections list; a tap asks the listener for a new collection. */
public final class CreateCollectionBinder implements ViewHolderDelegate<CreateCollectionBinder.Holder, CreateCollectionsItem> {

    public interface Listener {
        void onCreateCollectionClick();
    }

    public final Listener listener;

    public CreateCollectionBinder(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.create_collection_list_item, parent, false));
    }

    @Override
    public void bindViewHolder(Holder holder, CreateCollectionsItem item) {
        holder.itemView.setOnClickListener(v -> listener.onCreateCollectionClick());
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
