package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * The grid of the files shared into the app for upload: one square cell per item with its
 * thumbnail, a video mark and a check mark while it is selected. Tapping a cell toggles its
 * selection and tells the selection fragment, which enables the done button.
 */
public class ThumbnailItems extends RecyclerView.Adapter<ThumbnailItems.Holder> {

    public final Fragment host;
    public final ThumbnailItem[] items;
    public final boolean isPortrait;

    public ThumbnailItems(Fragment host, ThumbnailItem[] items, boolean isPortrait) {
        this.host = host;
        this.items = items;
        this.isPortrait = isPortrait;
    }

    public ThumbnailItem[] getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * Stores the thumbnail that the loader made for the item at index and redraws its cell.
     */
    public void setThumbnail(int index, Bitmap thumbnail, boolean isVideo) {
        items[index].thumbnail = thumbnail;
        items[index].video = isVideo;
        notifyItemChanged(index);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.external_upload_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ThumbnailItem item = items[position];
        holder.thumbnail.setImageBitmap(item.thumbnail);
        holder.videoMark.setVisibility(item.video ? View.VISIBLE : View.GONE);
        holder.checkMark.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
    }

    public final void toggle(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        items[position].selected = !items[position].selected;
        notifyItemChanged(position);
        if (host.getActivity() != null) {
            Fragment data = host.getActivity().getSupportFragmentManager().findFragmentByTag("ExternalUploadDataFragment");
            if (data instanceof UploadSelectionFragment) {
                ((UploadSelectionFragment) data).notifyListenersStart();
            }
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView videoMark;
        public final ImageView checkMark;

        public Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.external_upload_item_thumbnail);
            videoMark = view.findViewById(R.id.external_upload_item_video);
            checkMark = view.findViewById(R.id.external_upload_item_check);
        }
    }
}
