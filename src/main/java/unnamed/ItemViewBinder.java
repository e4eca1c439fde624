/*
 * Pairs creating a ViewHolder from an inflater and parent with binding one AdapterItem subtype
 * into that holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemViewBinder<V extends RecyclerView.ViewHolder, D extends AdapterItem> {
    V createViewHolder(LayoutInflater inflater, ViewGroup parent);
    void bindViewHolder(V viewHolder, D item);
}
