/*
 * Splits list display into creating a RecyclerView view holder from an inflater and parent, and
 * binding an identified item to it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerBinder<VH extends RecyclerView.ViewHolder, D extends IdentifiedItem2> {
    void bindViewHolder(VH viewHolder, D d);

    VH createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);
}
