package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * The protected collection's row of the collections list: its name over the protect icon. A tap on
 * the icon opens it, the row's menu button opens the list's menu.
 */
public final class ProtectedCollectionAdapter implements ViewHolderDelegate<ProtectedCollectionAdapter.ViewHolder, IdentifiedItem> {
    public final CollectionListener listener;

    public ProtectedCollectionAdapter(CollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.mi_collection_list_item, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, IdentifiedItem item) {
        holder.title.setText(R.string.protected_collection_name);
        holder.itemView.findViewById(R.id.collection_cover).setVisibility(View.GONE);
        holder.placeholder.setVisibility(View.VISIBLE);
        holder.placeholder.setImageResource(R.drawable.i_72_protect_main);
        holder.placeholder.setOnClickListener(v -> listener.onListUpdated());
        holder.menuButton.setOnClickListener(listener::onHeaderClick);
    }

    public interface CollectionListener {
        /** The row's menu button, as the menu's anchor. */
        void onHeaderClick(View anchor);

        /** Opens the protected collection. */
        void onListUpdated();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView placeholder;
        public final View menuButton;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.collection_name);
            placeholder = itemView.findViewById(R.id.collection_placeholder);
            menuButton = itemView.findViewById(R.id.mi_collection_list_item_menu_button);
        }
    }
}
