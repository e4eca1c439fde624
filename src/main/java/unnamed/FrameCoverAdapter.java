/*
 * Shows cover choices in a RecyclerView, each row holding a title and an icon taken from a
 * CoverItem. It tracks one selected position, starting at -1 for none. Clicking a row whose
 * current adapter position differs from the selection moves the selection, rebinds the old and new
 * rows, and then tells the listener. Clicking the already selected row does nothing. setItems
 * replaces the whole list and redraws every row but leaves selectedPosition as it was.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.util.ArrayList;
import java.util.List;

public class FrameCoverAdapter extends RecyclerView.Adapter<FrameCoverAdapter.CoverViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position) {
        CoverItem coverData = items.get(position);
        holder.title.setText(coverData.getTitle());
        // The click handler reads the holder's position at click time rather than the bound
        // position, which can be stale after the list changes.
        holder.container.setOnClickListener(v -> onItemClick(holder, coverData, v));
        holder.icon.setImageResource(coverData.getIconResId());
    }

    @NonNull
    @Override
    public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.image_editing_frames_menu_cover_item, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnCoverSelectedListener {

        void onItemSelected(CoverItem bundle);

    }

    public final void onItemClick(CoverViewHolder holder, CoverItem item, View v) {
        int position = holder.getAdapterPosition();
        if (selectedPosition != position) {
            setSelectedPosition(position);
            listener.onItemSelected(item);
        }
    }

    public final List<CoverItem> items = new ArrayList<>();
    public final OnCoverSelectedListener listener;
    /**
     * -1 matches no row, so the first click on any row counts as a change and reaches the
     * listener.
     */
    public int selectedPosition = -1;

    public FrameCoverAdapter(OnCoverSelectedListener listener) {
        this.listener = listener;
    }

    public static class CoverViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final ImageView icon;
        public final View container;

        public CoverViewHolder(View view) {
            super(view);
            container = view;
            title = (TextView) ViewFinder.find(view, R.id.image_editing_frames_menu_cover_text);
            icon = (ImageView) ViewFinder.find(view, R.id.image_editing_frames_menu_cover_icon);
            // Clips the icon's drawing to the view's outline.
            icon.setClipToOutline(true);
        }

    }

    public void setItems(List<CoverItem> covers) {
        // The list is copied into the adapter's own list, so later changes to the caller's list do
        // not show until setItems is called again.
        items.clear();
        items.addAll(covers);
        notifyDataSetChanged();
    }

    private void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            final int oldPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(oldPosition);
            notifyItemChanged(this.selectedPosition);
        }
    }

}
