/*
 * Fragment that shows media items in a grid and lets the user select them, choosing multi- or
 * single-select from the "mode" int argument. onViewCreated builds the grid section and data
 * source and creates the ContentLoader that moveItem later uses to start drag selection. Long
 * press and drag both pick an item: in multi-select mode they turn on selection mode and add the
 * item, and otherwise they go through selectItem.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public class PickFromMiDriveFragment extends Host implements StickerTimeline {

    /**
     * Assigned in onViewCreated, so moveItem must not be reached before the view exists.
     */
    public ContentLoader adapter;

    @Override
    public void updateTitle() {
        super.updateTitle();
        getToolbar().setTitle(FormattedText2.ofFormat(getTitle()));
    }

    public void onLoadingChanged(boolean loading) {}

    private boolean isMultiSelect() {
        // Multi-select is decided by passing the mode argument to PickerMappings.isFileMediaType.
        return PickerMappings.isFileMediaType(getMode());
    }

    public int getSpanCount() {
        return 1;
    }

    @Override
    public Keys getEnterTransition() {
        return Keys.defaults();
    }

    public void onRetry() {
        // ignore
    }

    @Override
    public void setEditable(boolean editable) {
        // Calls made while inactive are ignored.
        if (!isActive()) return;
        // Turning editing off leaves selection mode on in multi-select mode; only single-select
        // mode leaves it.
        if (editable) setSelectionMode(true);
        else if (!isMultiSelect()) setSelectionMode(false);
    }

    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pick_from_mi_drive, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void moveItem(MediaItem2 item, float anchorX, float anchorY) {
        // Returns early while the fragment is not resumed or when there is no item.
        if (!isResumed() || item == null) return;
        boolean save;
        // In multi-select mode the item is added and save is false; otherwise the result of
        // selectItem decides save.
        if (isMultiSelect()) {
            setSelectionMode(true);
            setItemSelected(item.getMediaId(), item, true);
            save = false;
        } else {
            save = selectItem(item.getMediaId(), item);
        }

        // Drag selection starts at the given anchor point, with the save flag chosen above.
        adapter.startDragSelection(item, anchorX, anchorY, save);
    }

    public void onDataSetChanged() {
    }

    @Override
    public void removeItem(MediaItem2 item) {
        // Same selection rules as moveItem, without starting a drag.
        if (isMultiSelect()) {
            setSelectionMode(true);
            setItemSelected(item.getMediaId(), item, true);
        } else {
            selectItem(item.getMediaId(), item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaItemListAdapter delegate = new MediaItemListAdapter(this);

        GridSection section = new GridSection<>(delegate);
        // The grid keeps at least 4 columns, with a 6 dp start margin and 80 dp item width
        // converted to pixels.
        section.setMinColumns(4);

        section.setMarginStart(Utilities.dpToPx(getResources(), 6.0F));
        section.setItemWidth(Utilities.dpToPx(getResources(), 80.0F));

        setDataSource(new GroupLoadListener(this, section));

        // The ContentLoader tracks the fragment's selection, keyed by MEDIA_ID_KEY, over the list
        // view.
        adapter = new ContentLoader(
                new ListViewAdapter(getListView()),
                getSelection(),
                MediaItem2.MEDIA_ID_KEY
        );
    }

    public int getMode() {
        // Falls back to mode 0 when no "mode" argument is set.
        return getIntArgument("mode", 0);
    }
}
