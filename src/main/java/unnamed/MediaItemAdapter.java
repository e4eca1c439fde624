/*
 * Supplies MediaItemView rows to the list view. The first createView builds one DecorationContext
 * and one decorator list, and every view of this adapter shares them. Each rebind pushes the item,
 * the activity-started flag and the check state into the view, asking the host each time. Clicks,
 * long presses and the cloud-status action are routed back to the host. The cloud-status action
 * runs a dialog task that either shows a not-uploaded dialog or opens the item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.mediaitem.NewItemBadgeDecorator;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.ColumnWidthDecorator;
import com.brirotix.ui.mediaitem.StackLabelDecorator;
import com.brirotix.ui.mediaitem.DurationDecorator;
import com.brirotix.ui.mediaitem.CornerIconDecorator;
import com.brirotix.ui.mediaitem.StackCountBadge;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.ContentViewDecorator;
import com.brirotix.ui.mediaitem.ProgressDecorator;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;
import com.brirotix.ui.mediaitem.CloudStatusDecorator;

import java.util.ArrayList;
import java.util.Collections;

public final class MediaItemAdapter extends ViewHolderAdapter<MediaItemView, MediaItem2> {

    public interface Host {
        void onItemClicked(MediaItem2 item);

        void onItemOffsetChanged(MediaItem2 item, float offsetX, float offsetY);

        boolean isSelected(MediaItem2 item);

        boolean canCheck();

        void openItem();

        FragmentManager getChildFragmentManager();
    }

    public interface Listener {
        boolean isSelectionMode();

        DateGroup findGroupForItem(long key);

        boolean isGroupSelected(long dateOnlyMillis);

        void setGroupSelected(DateGroup group, boolean selected);
    }

    public interface ItemIdCallbacks {
        MediaBucket getBucket(long id);

        void onItemIdAccepted(long id);
    }

    public final Host host;
    /**
     * Starts true, so views are created as started until setActivityStartedForAll reports
     * otherwise.
     */
    public boolean activityStarted = true;
    public MediaItemDecorator.DecorationContext sharedState;
    public Listener listener;
    public boolean autoPlay;
    public boolean selectionMode = true;

    public MediaItemAdapter(Host host) {
        super(0);
        this.host = host;
    }

    public void setActivityStartedForAll(boolean activityStarted, ListView listView) {
        // Nothing is pushed when the value is unchanged.
        if (this.activityStarted != activityStarted) {
            this.activityStarted = activityStarted;
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // The list view can hold children from other adapters, so only views whose item
                // params point at this adapter are cast and updated.
                if (listView.getItemParams(i).getAdapter() == this) {
                    ((MediaItemView) listView.getChildAt(i)).setActivityStarted(activityStarted);
                }
            }
        }
    }

    /** False hides the items' check marks even while the host selects. */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, ListView listView) {
        Context context = listView.getContext();
        MediaItemView view = new MediaItemView(context);
        // The first view's column width is baked into the shared ColumnWidthDecorator, and every
        // later view reuses that decorator.
        int width = view.getColumnWidth();

        // The decorators are built once and shared by every item view of this adapter.
        if (sharedState == null) {
            sharedState = new MediaItemDecorator.DecorationContext(listView.getContext());
            sharedState.setClickListener(this::onItemClick);
            sharedState.setLongPressListener(this::onItemSelect);

            ArrayList<MediaItemDecorator> decorators = new ArrayList<>();

            Collections.addAll(decorators,
                    new PlaceholderRenderer(sharedState),
                    new BitmapDecorator(sharedState, false),
                    new ColumnWidthDecorator(sharedState, width),
                    new DurationDecorator(sharedState),
                    new CornerIconDecorator(sharedState),
                    new ProgressDecorator(sharedState),
                    new NewItemBadgeDecorator(sharedState));

            // listener, autoPlay and host are read only while the shared state is first built.
            // Calling setListener or setAutoPlay after the first createView leaves the decorators
            // unchanged.
            Listener l = this.listener;

            if (l != null) {
                decorators.add(new StackLabelDecorator(sharedState, l));
            }

            decorators.add(new ContentViewDecorator());

            if (autoPlay) {
                decorators.add(new CloudStatusDecorator(sharedState, this::showItemDialog));
            }

            // A host that also implements ItemIdCallbacks supplies the bucket cache. It also gets
            // a StackCountBadge that reports the tapped item's local id.
            if (host instanceof ItemIdCallbacks) {
                ItemIdCallbacks callbacks = (ItemIdCallbacks) host;
                sharedState.setCache(callbacks::getBucket);
                Consumer2<Long> idConsumer = callbacks::onItemIdAccepted;
                decorators.add(new StackCountBadge(sharedState, item -> idConsumer.accept(item.getLocalId())));
            }

            sharedState.setDecorators(decorators);
        }

        view.setSharedState(sharedState);
        view.setForeground(ColorCompat.getDrawable(context, R.drawable.media_item_foreground));

        // Adds 2 dp of padding on every side, converted to pixels for this context.
        int padding = Utilities.dpToPxContext(context, 2.0F);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public MediaItemView getItem(View item) {
        return (MediaItemView) item;
    }

    @Override
    public long getStableId(MediaItem2 item) {
        // The media id serves as the stable id, so items with the same media id are treated as the
        // same row.
        return item.getMediaId();
    }

    @Override
    public MediaSource2 getSpec(MediaItem2 item) {
        return item.createLoader();
    }

    /**
     * Selection and checkability are asked from the host on every bind (also the rebind of a shown
     * view that markItemsChanged asks), so changes appear only after the views rebind.
     */
    @Override
    public void rebindView(View itemView, MediaItemView view, MediaItem2 item) {
        view.setActivityStarted(activityStarted);
        view.setMediaItemInfo(item);
        // An item can be checked only when both this adapter's selectionMode and host.canCheck()
        // are true.
        view.setCheckable(selectionMode && host.canCheck());
        view.setChecked(host.isSelected(item));
    }

    private void onItemClick(MediaItemDecorator.ItemState event) {
        host.onItemClicked(event.item);
    }

    /**
     * Long presses go to the host as an offset change, carrying the event's x and y offsets.
     */
    private void onItemSelect(MediaItemDecorator.ItemState event) {
        host.onItemOffsetChanged(event.item, event.offsetX, event.offsetY);
    }

    public final void showItemDialog(MediaItem2 item) {
        // The task gets the host's child fragment manager for its superclass. execute asks the
        // host for it again when a dialog is shown.
        new ShowItemDialogTask(this, host.getChildFragmentManager(), item).run();
    }

    private static class ShowItemDialogTask extends ConfirmedAction {

        private final MediaItemAdapter adapter;
        private final MediaItem2 item;

        ShowItemDialogTask(MediaItemAdapter adapter, FragmentManager fragmentManager, MediaItem2 item) {
            super(fragmentManager);

            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void execute() {
            int state = item.getTransferState();

            // A nonzero transfer state shows the not-uploaded dialog with that state. With state
            // 0, isFlagTwo false shows the other dialog, and true opens the item through the host.
            if (state != 0) {
                NotUploadedDialogFragment2.showNotUploadedItem(adapter.host.getChildFragmentManager(), item.getLocalId(), state);
            } else {

                if (!item.isFlagTwo()) {
                    NotUploadedDialogFragment.show5(adapter.host.getChildFragmentManager(), item.getLocalId());
                } else {
                    adapter.host.openItem();
                }
            }
        }
    }
}
