package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.ui.thumbnails.ICThumbnailView;

/**
 * The grid of a drive page's items that the cover picker offers. Each cell shows one item's
 * thumbnail, checked while the model selects it; a tap selects that item as the cover.
 */
public final class CoverImageAdapter extends RecyclerView.Adapter<CoverImageAdapter.CoverHolder> {
    public final SelectionState2 model;
    public ThumbnailInfo cover;

    public CoverImageAdapter(SelectionState2 model) {
        this.model = model;
    }

    public void setCover(ThumbnailInfo cover) {
        this.cover = cover;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cover != null && cover.request != null ? cover.request.size() : 0;
    }

    @NonNull
    @Override
    public CoverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ICThumbnailView view = new ICThumbnailView(parent.getContext());
        view.setCheckable(true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CoverHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoverHolder holder, int position) {
        MediaItem2 item = cover.request.get(position);
        holder.thumbnail.setItem(item.createLoader());
        holder.thumbnail.setChecked(model.isSelected(item.getMediaId()));
        holder.thumbnail.setOnClickListener(v -> {
            if (model.select(item.getMediaId())) {
                notifyDataSetChanged();
            }
        });
    }

    public static final class CoverHolder extends RecyclerView.ViewHolder {
        public final ICThumbnailView thumbnail;

        public CoverHolder(ICThumbnailView thumbnail) {
            super(thumbnail);
            this.thumbnail = thumbnail;
        }
    }
}
