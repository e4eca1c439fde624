package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;

/**
 * The media items of one device folder (argument "folderId"), with the selection mode, action menu
 * and focus message of BaseMediaItemsFragment; the large screens' variant of the folder route.
 * The items show as a grid under the folder's name; the bar's more button offers the folder's
 * actions, which BaseMediaItemsFragment.onMenuAction runs.
 */
public class DeviceFolderItemsFragment extends BaseMediaItemsFragment implements StickerTimeline {
    public final ActionButton moreButton = new ActionButton(R.layout.action_more, view -> showFolderActions());

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridSection<MediaItem2> grid = new GridSection<>(new MediaItemListAdapter(this));
        grid.setMinColumns(3);
        grid.setItemWidth(Utilities.dpToPx(getResources(), 100f));
        setDataSource(new AnchorScrollHelper<MediaGroupState>() {
            @Override
            public void bindData(LayoutState layoutState, MediaGroupState data) {
                grid.bindData(layoutState, data.sortedItems);
            }
        });
    }

    /** The bar: back, the folder's name and the more button. */
    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        LazyCustomLayout bar = new LazyCustomLayout(this::onNavigateUpPressed, false);
        bar.setTitle(FormattedText2.ofFormat(getFolderName() != null ? getFolderName() : ""));
        getDataSource().setCustomLayout(bar);
        getToolbar().setActionButtons(moreButton);
    }

    /** The folder's actions, as its state bits allow: auto upload on (32) or off, hidden (0x400) or shown. */
    public final void showFolderActions() {
        if (!isActive()) {
            return;
        }
        Long state = new QueryBuilder(getContext(), ProviderContract.DeviceFoldersContract.buildItemUri(getFolderId()))
                .queryLong(DeviceFolderTable.stateColumn);
        long flags = state != null ? state : 0L;
        ActionGrid actions = new ActionGrid(2, false);
        actions.addCell((flags & 32) != 0 ? R.layout.act_stop_auto_upload : R.layout.act_start_auto_upload);
        actions.addCell((flags & 0x400) != 0 ? R.layout.act_make_visible : R.layout.act_make_invisible);
        actions.addCell(R.layout.act_remove_device_folder);
        actions.addCell(R.layout.act_remove_folder);
        ActionsDialog.newBuilder().setActions(actions).build().show(getChildFragmentManager(), "ActionsDialog");
    }

    /** The count and bytes of the folder's items, which removing it from the device frees (the grid's rows carry no size). */
    @Override
    public int getDefaultCount() {
        return state != null ? state.items.size() : super.getDefaultCount();
    }

    @Override
    public double getDefaultSize() {
        if (state == null) {
            return super.getDefaultSize();
        }
        Long bytes = new QueryBuilder(getContext(), ProviderContract.DeviceFoldersContract.buildItemsUri(getFolderId()))
                .where(FileIdColumn.STATE.hasMaskedFlags(8, 8192)).queryLong(SqlExpression.sum(FileIdColumn.FILE_SIZE));
        return bytes != null ? bytes : 0;
    }

    // The grid's taps (MediaItemListAdapter): a tap opens the item, or toggles it while selecting.
    @Override
    public void removeItem(MediaItem2 item) {
        onItemClick(item);
    }

    /** A long press starts the selection with the item, or toggles it while selecting. */
    @Override
    public void moveItem(MediaItem2 item, float deltaX, float deltaY) {
        if (!isResumed() || item == null) {
            return;
        }
        if (!isSelectionEnabled()) {
            setSelectionMode(true);
        }
        selectItem(item.getMediaId(), item);
    }

    /** Editable clears the selection; else every item of the folder is selected. */
    @Override
    public void setEditable(boolean editable) {
        if (editable) {
            clearSelection();
        } else {
            onSelectAll();
        }
    }
}
