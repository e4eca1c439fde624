/*
 * Grid picker over media items. The integer "mode" argument, passed through
 * PickerMappings.isFileMediaType, switches it between sheet mode and normal mode. In sheet mode a
 * removeItem or moveItem call clears the selection and selects only that item. Leaving edit mode
 * does not select everything in sheet mode. Outside sheet mode, moves go to the parent and
 * removals select the item. onCreate sets up the grid with at least 4 columns, a 6dp start margin
 * and 80dp items, and switches selection mode on.
 */
package unnamed;

import android.os.Bundle;

public final class SheetFragment extends PickFromCollectionFragment implements StickerTimeline {
    public GridSection<MediaItem2> gridSection;

    @Override
    public final GridSection<MediaItem2> getItemsPresenter() {
        return gridSection;
    }

    public int getMode() {
        // A missing "mode" argument counts as 0.
        return getIntArgument("mode", 0);
    }

    @Override
    public void onDragStart() {

    }

    public final boolean isSheetMode() {
        return PickerMappings.isFileMediaType(getMode());
    }

    @Override
    public void setEditable(boolean editable) {
        // Does nothing while the fragment is not active. Turning editing on clears the selection,
        // and turning it off selects all outside sheet mode.
        if (!isActive()) {
            return;
        }
        if (editable) {
            clearSelection();
        } else {
            if (!isSheetMode()) {
                onSelectAll();
            }
        }
    }

    @Override
    public void moveItem(MediaItem2 item, float x, float y) {
        if (isSheetMode()) {
            // In sheet mode a move is turned into the single-selection path of removeItem.
            removeItem(item);
        } else {
            super.moveItem(item, x, y);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridSection = new GridSection<>(new MediaItemListAdapter(this));
        gridSection.setMinColumns(4);
        gridSection.setMarginStart(Utilities.dpToPx(getResources(), 6.0f));
        gridSection.setItemWidth(Utilities.dpToPx(getResources(), 80.0f));
        setSelectionMode(true);
    }

    @Override
    public void removeItem(MediaItem2 item) {
        if (isSheetMode()) {
            // Clearing first leaves exactly this item selected after the call.
            clearSelection();
            setItemSelected(item.getMediaId(), item, true);
        } else {
            selectItem(item.getMediaId(), item);
        }
    }

    @Override
    public Keys getStateHolder() {
        return Keys.defaults();
    }
}
