/*
 * Fragment that shows a grid of local media items for picking, with selection handled by the base
 * picker fragment. onCreate may track an upsell screen event, then loads the folder for the type
 * argument. onViewCreated builds the grid section and data source, and creates the ContentLoader
 * that later drives drag selection. The mode argument decides whether picking replaces the
 * selection with one item or toggles items into a multi-selection.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;

public class LocalFolderPickerFragment extends BasePickerFragment implements StickerTimeline {

    public ContentLoader adapter;

    private boolean isSelectionMode() {
        return PickerMappings.isFileMediaType(getMode());
    }

    private void showUpsellIfNeeded() {
        // Skips tracking while the activity restores its state, so a recreated screen does not log
        // the event again.
        if (!((AppActivity) getActivity()).isRestoringInstance()) {
            ((TrackedEvent) EventTracker.observeSettings().get(Keys.upsellScreen())).track();
        }
    }

    @Override
    public void updateTitle() {
        super.updateTitle();

        getToolbar().setTitle(FormattedText2.ofFormat(getTitle()));
    }

    public int getType() {
        // A missing or zero type argument maps to -1; e.g. type 3 returns 3, and an absent type
        // returns -1.
        return getIntArgument("type", 0) != 0 ? getIntArgument("type", 0) : -1;
    }

    public int getMode() {
        return getIntArgument("mode", 0);
    }

    @Override
    public void setEditable(boolean editable) {
        if (!isActive()) {
            return;
        }
        // Passing true clears the selection; passing false selects every item, unless one item
        // at a time is picked.
        if (editable) {
            clearSelection();
        } else if (!isSelectionMode()) {
            onSelectAll();
        }
    }

    @Override
    public void moveItem(MediaItem2 item, float fromPosition, float toPosition) {
        if (!isResumed()) {
            return;
        }

        if (item == null) {
            return;
        }

        // In single-pick mode the item replaces the selection and isSelected stays false;
        // otherwise selectItem's result is passed on to the drag.
        boolean isSelected = false;
        if (isSelectionMode()) {
            clearSelection();
            setItemSelected(item.getMediaId(), item, true);
            isSelected = false;
        } else {
            isSelected = selectItem(item.getMediaId(), item);
        }

        adapter.startDragSelection(item, fromPosition, toPosition, isSelected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showUpsellIfNeeded();
        // The folder loads from the type argument before the view exists.
        loadFolder(getType());

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pick_from_local_folder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaItemListAdapter listAdapter = new MediaItemListAdapter(this);
        GridSection gridSection = new GridSection(listAdapter);
        gridSection.setMinColumns(4);
        gridSection.setMarginStart(Utilities.dpToPx(getResources(), 6f));
        gridSection.setItemWidth(Utilities.dpToPx(getResources(), 80f));

        setDataSource(new AnchorScrollHelper<StateHolder2>() {
            @Override
            public void bindData(LayoutState layoutState, StateHolder2 data) {
                gridSection.bindData(layoutState, data.observers);
            }
        });

        // adapter is only set here, after the view exists; moveItem uses it once the fragment is
        // resumed.
        adapter = new ContentLoader(new ListViewAdapter(getListView()),
                getSelection(), MediaItem2.MEDIA_ID_KEY);
    }

    @Override
    public void removeItem(MediaItem2 item) {
        if (isSelectionMode()) {
            clearSelection();
            setItemSelected(item.getMediaId(), item, true);
        } else {
            selectItem(item.getMediaId(), item);
        }
    }

    @Override
    public Keys getStateHolder() {
        return Keys.defaultScreen();
    }
}
