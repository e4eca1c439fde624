/*
 * Creates a RecyclerView holder for one item type and later binds an IdentifiedItem subtype to it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderDelegate<VH extends RecyclerView.ViewHolder, D extends IdentifiedItem> {
    VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    void bindViewHolder(VH holder, D item);
}
