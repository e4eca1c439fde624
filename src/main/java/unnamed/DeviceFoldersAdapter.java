/*
 * RecyclerView adapter for a device-folders screen whose list mixes one StorageStats header with
 * MediaItem7 folder rows. setItems supplies the list. getItemViewType maps header items to type 0
 * and folders to type 1; onCreateViewHolder inflates the matching layout, and each holder binds
 * its item and sends clicks back to the listener or the fragment. Each folder's cover scroll
 * position is kept in positions, keyed by folder id, so it is restored when the row is bound
 * again. saveState and restoreState carry that map through a Bundle when the screen is recreated.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.devicefolders.list.DeviceFolderRequestView;
import com.brirotix.devicefolders.list.dynamicheader.StorageStats;
import com.brirotix.devicefolders.list.dynamicheader.UsageSummaryDeviceView;
import com.brirotix.micollection.view.MiCollectionCoverView;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.Switch;
import com.brirotix.ui.components.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class DeviceFoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The owning fragment. It supplies the context, the upload binder and the upload dialog.
     */
    public final DeviceFoldersFragment fragment;
    /**
     * Stored here and exposed only through the isSelectable and isMultiSelect getters.
     */
    public final boolean selectable;
    public final boolean multiSelect;
    /**
     * Shared by every folder row's name text. Its lambda ignores the tag name and always resolves
     * to the adapter's single, lazily created handler.
     */
    public final HtmlTagHandler2 tagCache;
    /**
     * Maps a folder item id to the last cover position that its cover listener reported. bind
     * reads it, and saveState serializes it.
     */
    public final HashMap<Long, Integer> positions = new HashMap<>();

    /**
     * Must be set through setItems before the RecyclerView asks for a count; getItemCount reads it
     * directly, so a null list throws.
     */
    public List<Object> items;
    public OnItemClickListener listener;

    public final int grayColor;
    public final int accentColor;
    /**
     * Created on the first request and then reused. It stays null while the fragment has no
     * context.
     */
    public Object tagHandler;

    public DeviceFoldersAdapter(
            final DeviceFoldersFragment fragment,
            final boolean selectable,
            final boolean multiSelect,
            final OnItemClickListener listener
    ) {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId supplies
        // them.
        setHasStableIds(true);
        this.fragment = fragment;
        this.selectable = selectable;
        this.multiSelect = multiSelect;
        this.listener = listener;
        this.tagCache = new HtmlTagHandler2(s -> getTagHandler(fragment, s));
        this.grayColor = ColorCompat.getColor(fragment.requireContext(), R.color.gray);
        this.accentColor = ColorCompat.getColor(fragment.requireContext(), R.color.accent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int pos) {
        // The header always gets id 0, and a folder uses its own item id. Any other item class
        // throws IllegalStateException naming that class.
        final Object item = items.get(pos);
        if (item instanceof MediaItem7) {
            return ((MediaItem7) item).getItemId();
        } else if (item instanceof StorageStats) {
            return 0;
        } else {
            throw new IllegalStateException(item.getClass().getName());
        }
    }

    @Override
    public int getItemViewType(final int pos) {
        // onCreateViewHolder and onBindViewHolder depend on these two numbers: 0 for the header
        // and 1 for a folder.
        final Object item = items.get(pos);
        if (item instanceof MediaItem7) {
            return 1;
        } else if (item instanceof StorageStats) {
            return 0;
        } else {
            throw new IllegalStateException(item.getClass().getName());
        }
    }

    /**
     * Linear scan using null-safe equality. It returns the first matching index, or -1 if none
     * matches; with the header at index 0, the first folder is found at index 1.
     */
    public int indexOf(final MediaItem7 folder) {
        for (int i = 0; i < items.size(); i++) {
            if (ObjectUtils.equalsNullSafe(folder, items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * eleName is ignored, so every tag gets the same handler. If the fragment has no context, null
     * is returned and creation is tried again on the next call.
     */
    public final Object getTagHandler(final DeviceFoldersFragment fragment, final String eleName) {
        if (tagHandler == null) {
            final Context context = fragment.getContext();
            if (context != null) {
                tagHandler = new RoundedBadgeSpan(context);
            }
        }
        return tagHandler;
    }

    public void restoreState(final android.os.Parcelable state) {
        // A null state, or a Bundle with no positions entry, leaves the map unchanged.
        if (state == null) return;
        // Expects the Bundle written by saveState; any other Parcelable fails this cast.
        final Bundle b = (Bundle) state;
        @SuppressWarnings("unchecked") final HashMap<Long, Integer> res =
                (HashMap<Long, Integer>) b.getSerializable("positions");
        if (res == null) return;
        // Restored entries overwrite entries with the same folder id, and all other entries are
        // kept.
        for (int i = 0; i < res.size(); i++) {
            positions.putAll(res);
        }
    }

    public android.os.Parcelable saveState() {
        // Stores the live positions map as a Serializable under the key positions.
        final Bundle b = new Bundle();
        b.putSerializable("positions", positions);
        return b;
    }

    public void setItems(final List<Object> items) {
        // Keeps the caller's list reference and redraws every row. Later changes to that list show
        // only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        final Object item = items.get(pos);
        // Dispatch follows the holder's view type, not the item. The item at pos must therefore
        // match the type that created the holder, or the cast throws ClassCastException.
        switch (holder.getItemViewType()) {
            case 0:
                ((HeaderViewHolder) holder).bind((StorageStats) item);
                break;
            case 1:
                ((FolderViewHolder) holder).bind((MediaItem7) item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        final var inflater = LayoutInflater.from(parent.getContext());
        final View view;

        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.device_folders_dynamic_header, parent, false);
                return new DeviceFoldersAdapter.HeaderViewHolder(view);
            case 1:
            // Any type other than 0 falls through to the folder layout.
            default:
                view = inflater.inflate(R.layout.device_folders_list_item, parent, false);
                final ViewStub viewStub = (ViewStub) ViewUtils.findRequiredView(view, R.id.folders_layout_with_cloud);
                // The stub is inflated here, before the FolderViewHolder constructor runs its
                // findViewById lookups.
                viewStub.inflate();
                return new FolderViewHolder(view);
        }
    }

    /**
     * Receives the tapped folder and the cover item to open, or null when there is none.
     */
    public interface OnItemClickListener {

        void onItemClick(MediaItem7 folder, MediaItem2 item);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public UsageSummaryDeviceView header;

        public HeaderViewHolder(final View parent) {
            super(parent);
            this.header = parent.findViewById(R.id.header_layout);
        }

        /**
         * Feeds the usage figures and the device name from the same StorageStats into the header
         * view.
         */
        public void bind(final StorageStats storageStats) {
            header.setUsageData(storageStats);

            header.setDeviceName(storageStats.getDeviceName());

        }
    }

    /**
     * Non-static inner class, because it reads the adapter's positions, listener, fragment and
     * tagCache.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final MiCollectionCoverView cover;
        public final DeviceFolderRequestView requestView;
        public final ImageView placeholder;
        public final TextView nameText;
        public final TextView sizeText;
        public final Switch autoUploadSwitch;
        public final TextView autoUploadText;
        public final TextView photosCountText;
        public final TextView videosCountText;

        public FolderViewHolder(final View parent) {
            super(parent);
            rootView = parent;
            cover = parent.findViewById(R.id.folder_cover);
            placeholder = parent.findViewById(R.id.folder_placeholder);
            requestView = parent.findViewById(R.id.device_folder_request_view);
            nameText = parent.findViewById(R.id.folder_name);
            autoUploadSwitch = parent.findViewById(R.id.folder_auto_upload_switch);
            sizeText = parent.findViewById(R.id.folder_device_total_size);
            autoUploadText = parent.findViewById(R.id.folder_auto_upload);
            photosCountText = parent.findViewById(R.id.folder_photos_count);
            videosCountText = parent.findViewById(R.id.folder_videos_count);

            // Gives the cover a hardware layer and attaches the shared tag handler. Both are done
            // once per holder, not on every bind.
            cover.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            nameText.setTagHandler(tagCache);
        }

        public void bind(final MediaItem7 folder) {

            // Flag bit 128 chooses the new-folder variant of the name string; the folder title is
            // its format argument.
            final int nameRes = folder.hasFlag(128)
                    ? R.string.device_folders_name_new
                    : R.string.device_folders_name;
            nameText.setText(FormattedText2.ofResource(nameRes, folder.getTitle()).wrap());

            // Listeners are replaced on every bind, so a recycled holder always acts on the folder
            // it now shows.
            cover.setOnClickListener(v -> onCoverClick(folder, v));
            placeholder.setOnClickListener(v -> onPlaceholderClick(folder, v));
            cover.setRatio(1.5f);


            final List<MediaItem2> mediaItems = folder.getChildMedia();
            // An empty child list clears the cover and shows the placeholder icon at image alpha
            // 0x4c, which is 76 out of 255.
            if (mediaItems.size() == 0) {
                cover.setItems(Collections.emptyList(), null);
                placeholder.setVisibility(View.VISIBLE);
                placeholder.setImageResource(R.drawable.i_72_other_collections);
                placeholder.setImageAlpha(0x4c);
            } else {
                cover.setItems(folder.getChildMedia(), null);
                placeholder.setVisibility(View.GONE);
            }

            requestView.setDeviceFolder(folder.getItemId(), folder.isFavorite());

            // Stops any running scroll before restoring this folder's saved position. A folder
            // with no saved entry is not scrolled.
            cover.stopScrolling();
            final Integer pos = positions.get(folder.getItemId());
            if (pos != null) {
                cover.scrollToItem(pos);
            }
            // Each position the cover reports is stored under the folder id, for later binds and
            // for saveState.
            cover.setListener(pos1 -> onRatioChanged(folder, pos1));

            final UploadServiceBinder binder = fragment.getUploadBinder();
            // Progress shows only for a device album that has loaded items while the upload queue
            // is not empty. A null binder hides it.
            final boolean isUploading = folder.isDeviceAlbum()
                    && binder != null
                    && binder.getUploadQueue().getCount() != 0
                    && folder.getLoadedCount() != 0;
            cover.setProgressVisible(isUploading);

            // Flag bit 32 sets the switch. The state is applied before the listener below is
            // attached.
            final boolean isAutoUpload = folder.hasFlag(32);
            autoUploadSwitch.setCheckedSilently(isAutoUpload);
            autoUploadSwitch.setOnCheckedChangeListener(
                    (button, isChecked) -> onAutoUploadChanged(folder, button, isChecked));

            final int photosCount = folder.getLocalPhotoCount();
            photosCountText.setText(getPhotosCountLabel(photosCount));

            final int videosCount = folder.getLocalVideoCount();
            videosCountText.setText(getVideosCountLabel(videosCount));

            final long totalSize = folder.getTotalSize();

            // A total below the MB threshold is converted to KB, one below the GB threshold to MB,
            // and anything else to GB. Each value is rounded by Formatter.round and passed to the
            // matching size string.
            if (totalSize < SizeUnit.MB.bytes()) {
                final double kiloBytes = SizeUnit.KB.convert(totalSize, SizeUnit.BYTE);
                sizeText.setText(FormattedText2.ofResource(
                        R.string.device_folders_item_size_kb, Formatter.round(kiloBytes)));
            } else if (totalSize < SizeUnit.GB.bytes()) {

                final double megaBytes = SizeUnit.MB.convert(totalSize, SizeUnit.BYTE);
                sizeText.setText(FormattedText2.ofResource(
                        R.string.device_folders_item_size_mb, Formatter.round(megaBytes)));
            } else {
                final double gigaBytes = SizeUnit.GB.convert(totalSize, SizeUnit.BYTE);
                sizeText.setText(FormattedText2.ofResource(
                        R.string.device_folders_item_size_gb, Formatter.round(gigaBytes)));
            }
        }

        /**
         * Counts under 1000 use the plural string with the exact count. From 1000 up, the count is
         * divided by 1000.0, so 2500 becomes 2.5 for the many string.
         */
        public final FormattedText2 getPhotosCountLabel(final int count) {
            if (count < 1000) {
                return FormattedText2.ofPlural(
                        R.plurals.device_folders_photos_count, count, count);
            } else {
                return FormattedText2.ofNumber(
                        R.string.device_folders_photos_count_many, count / 1000.);
            }
        }

        /**
         * Same thresholds and scaling as the photo label; for example, 999 stays plural and 1200
         * becomes 1.2.
         */
        public final FormattedText2 getVideosCountLabel(final int count) {
            if (count < 1000) {
                return FormattedText2.ofPlural(
                        R.plurals.device_folders_videos_count, count, count);
            } else {
                return FormattedText2.ofNumber(
                        R.string.device_folders_videos_count_many, count / 1000.);
            }
        }

        public final void onCoverClick(final MediaItem7 folder, final View v) {
            // The current cover item is passed only when the cover is not at index 0. At index 0
            // the listener gets null, just as it does for a placeholder click.
            final MediaItem2 item = cover.getCurrentItemIndex() != 0 ? cover.getCurrentItem() : null;
            listener.onItemClick(folder, item);
        }

        public final void onPlaceholderClick(final MediaItem7 folder, final View v) {
            listener.onItemClick(folder, null);
        }

        public final void onRatioChanged(final MediaItem7 folder, final int pos) {
            // Records the reported cover position under this folder's id.
            positions.put(folder.getItemId(), pos);
        }

        public final void onAutoUploadChanged(
                final MediaItem7 folder, final CompoundButton button, final boolean isChecked) {
            // The new checked value is not stored here; the fragment's upload dialog is shown for
            // the folder instead.
            fragment.showUploadDialog(folder);
        }
    }
}
