/*
 * Shows the albums loaded by FacebookAlbumLoader as a header plus one fixed-height row per album,
 * tracks the user's picks as album ids, and hands the chosen albums to importCallback when done is
 * pressed. Loading starts in onCreate through the LoaderManager, and onLoadFinished stores the
 * result in albumData, which AlbumSource, the layout and the selection methods all read. Every
 * selection change goes through toggleSelection, selectAllAlbums or clearSelection, which refresh
 * the select-all label and the count text.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.picker.facebook.FacebookImportActivity;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.FacebookPlaceholder;
import com.brirotix.ui.components.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class FacebookAlbumListFragment
        extends PullToRefreshListFragment<ListState>
        implements LoaderManager.LoaderCallbacks<ListState>, View.OnClickListener {

    /**
     * Toolbar done action that runs importSelectedAlbums; notifyListenersStart enables it only
     * while at least one id is selected.
     */
    public final ActionButton doneAction = new ActionButton(
            R.layout.action_done_white, this::onDoneClicked);

    public ThirdPartyImporter mediaPicker;
    public ThirdPartyImporter importCallback;

    /**
     * Stays null until the loader delivers; AlbumSource then reports the list as empty but
     * enabled.
     */
    public ListState albumData = null;

    /**
     * Holds ids rather than album objects, so each query matches them against whatever
     * albumData.items currently holds.
     */
    public HashSet<Long> selectedIds = new HashSet<>();

    public TextView selectionTextView;
    public View emptyView;

    @Override
    public void onPrepareContent() {
        HeaderRenderer headerRenderer = new HeaderRenderer();
        AlbumAdapter albumRenderer = new AlbumAdapter(getActivity(), this);
        int headerHeight = DisplayUtils.dpToPx(getResources(), 40.0F);
        int rowHeight = DisplayUtils.dpToPxForContext(getActivity(), 62.0F);

        AnchorScrollHelper<List<MediaAlbum>> itemLayout = new AnchorScrollHelper<List<MediaAlbum>>() {
            @Override
            public void bindData(LayoutState layout, List<MediaAlbum> albums) {
                // Emptiness comes from dataSource, not from the albums argument: an enabled state
                // with no items is not empty, so the header is still laid out with no rows under
                // it.
                boolean empty = dataSource.isEmpty();
                int top = 0;

                // the header row is only laid out when the source has albums
                if (!empty) {
                    layout.addItem(headerRenderer, R.string.facebook_your_albums, 12, 0,
                            layout.config.width, headerHeight, 0);
                    top = headerHeight;
                }

                // Rows stack under the header: with three albums they span header to header+row,
                // then to header+2·row, then to header+3·row, each taking the full layout width.
                if (albums != null) {
                    for (MediaAlbum album : albums) {
                        layout.addItem(albumRenderer, album, 0, top,
                                layout.config.width, top + rowHeight, 0);
                        top += rowHeight;
                    }
                }
            }
        };

        StateAdapter adapter = new StateAdapter<>(getResources(), itemLayout,
                new FacebookPlaceholder(getResources()));
        adapter.setSource(dataSource);
        bindDataSource(adapter);
        adapter.setPullToRefresh(true, false);

        // Select-all stays disabled and dimmed until onLoadFinished has real data to select from.
        selectAllButton.setOnClickListener(this);
        selectAllButton.setEnabled(false);
        selectAllButton.setTextColor(getResources().getColor(R.color.white_50));
        // Seeds the adapter with an empty state so it has something to show before the loader
        // delivers.
        addData(new ListState());

        Typeface typeface = TypefaceManager.getTypefaceLegacy(getResources(), 202);
        // Each tag in the selection text becomes a span with this typeface; the tag name is
        // ignored.
        selectionTextView.setTagHandler(new HtmlTagHandler2(tag -> createTypefaceSpan(typeface, tag)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.f_facebook_album_list;
    }

    public AlbumSource dataSource = new AlbumSource();

    /**
     * Returns the count of currently selected albums.
     */
    public int getSelectedCount() {
        // Counts only ids that match an album in the current list, so it can be lower than
        // selectedIds.size().
        return getSelectedAlbums().size();
    }

    /**
     * Returns the albums that are currently selected for the import.
     */
    public Set<MediaAlbum> getSelectedAlbums() {
        HashSet<MediaAlbum> selected = new HashSet<>();

        // Needs albumData and its items to be non-null, which holds only after onLoadFinished.
        for (MediaAlbum a : albumData.items) {
            if (selectedIds.contains(a.id)) { selected.add(a); }
        }

        return selected;
    }

    /**
     * Returns true if the given album is currently selected.
     */
    public boolean isSelected(Long cameraId) {
        return selectedIds.contains(cameraId);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        if (albumData != null && albumData.items != null && !albumData.items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // notifyListenersStart is where the done button and the toolbar are refreshed, so
        // setupActionBar runs again on each call.
        doneAction.setEnabled(!selectedIds.isEmpty());
        setupActionBar();
    }

    /**
     * Called when one of the albums is clicked.
     */
    public void onAlbumClicked(MediaAlbum album) {
        toggleSelection(album);
        clearData();
    }

    /**
     * Cancels this import operation.
     */
    public final void cancelImport() {
        ((FacebookImportActivity) getActivity()).cancelImport();
    }

    /**
     * Imports the selected albums.
     */
    private void importSelectedAlbums() {

        Set<MediaAlbum> selected = new HashSet<>();
        MediaAlbum videosAlbum = null;

        // Selected albums are split: photo albums go into the set, and a selected album with video
        // set is kept aside; if several are selected, the last in list order wins.
        for (MediaAlbum a : albumData.items) {
            if (selectedIds.contains(a.id)) {
                if (!a.video) {
                    selected.add(a);
                } else {
                    videosAlbum = a;
                }
            }
        }

        if (videosAlbum != null) {
            // The video album's id is dropped from the selection before the import is requested.
            selectedIds.remove(videosAlbum.id);
        }

        Set<Long> videos = null;

        if (videosAlbum != null) {
            videos = new HashSet<>();
            for (VideoEntry vid : videosAlbum.videos) {
                videos.add(vid.id);
            }
        }

        // Example: two photo albums plus the video album gives those two albums and the video ids;
        // only the video album gives null and the ids; nothing selected gives null for both.
        importCallback.requestFacebookImport(selected.size() == 0 ? null : selected, videos);

        ((FacebookImportActivity) getActivity()).finishOk();
    }

    @Override
    public void onLoadFinished(Loader<ListState> loader, ListState data) {
        // selectedIds is not cleared here, so ids chosen before a reload stay selected when
        // matching albums come back.
        this.albumData = data;
        selectAllButton.setEnabled(true);
        selectAllButton.setTextColor(getResources().getColor(R.color.white));
        addData(data);
        scheduleDefaultOffsetReset();
        invalidate();
    }

    @Override
    public void onLoaderReset(Loader<ListState> loader) { }

    public class AlbumSource
            implements StateAdapter.ItemSource<ListState, List<MediaAlbum>> {

        @Override
        public List<MediaAlbum> convert(ListState list) {
            return list.items;
        }

        @Override
        public boolean isEmpty() {
            // True before any load, or when the state is disabled and has no items.
            return albumData == null || !albumData.enabled && (albumData.items == null || albumData.items.isEmpty());
        }

        @Override
        public boolean isVisible() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            // Treated as enabled until data arrives, so the placeholder state is not a disabled
            // one.
            return albumData == null || albumData.enabled;
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    // Button part

    public Button selectAllButton;

    private void setupActionBar() {
        ToolbarView actionBarController = getToolbar();
        actionBarController.setNavigationIcon(R.drawable.i_24_nav_cross, R.color.white);
        actionBarController.setNavigationBtnClickListener(this::onNavCloseClicked);
        actionBarController.setTitle(R.string.import_from_facebook_title);
        actionBarController.setActionButtons(doneAction);
        actionBarController.setTextColor(ContextColors.getColor(getContext(), R.color.white));
        actionBarController.setBackgroundResource(R.drawable.green_action_bar_background);

    }

    private void onNavCloseClicked(View view) {
        cancelImport();
    }

    private void onDoneClicked(View view) {
        importSelectedAlbums();
    }

    private static Object createTypefaceSpan(Typeface typeface, String tag) {
        return new CustomTypefaceSpan(typeface);
    }

    @Override
    public Loader<ListState> onCreateLoader(int i, Bundle bundle) {
        return new FacebookAlbumLoader(getActivity());
    }

    /**
     * Returns true if all albums are selected.
     */
    public boolean isAllSelected() {
        // Compares counts only. Example: three albums and three stored ids gives true, which
        // switches the button to deselect.
        return selectedIds.size() == albumData.items.size();
    }

    /**
     * Selects every album.
     */
    public void selectAllAlbums() {
        for (MediaAlbum a : albumData.items) {
            // Adding an id that is already selected has no effect, because the ids are kept in a
            // set.
            selectedIds.add(a.id);
        }

        clearData();

        updateSelectAllButton();
    }

    /**
     * Updates the select/deselect button for the current selection state.
     */
    public void updateSelectAllButton() {
        // The label names the action a press will take next, matching the branch in onClick.
        selectAllButton.setText(isAllSelected()
                ? R.string.third_party_deselect_all
                : R.string.third_party_select_all);

        updateSelectionText();
        invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoaderManager loaderManager = getLoaderManager();
        // Passing this as the callbacks routes creation to onCreateLoader and results to
        // onLoadFinished.
        loaderManager.initLoader(R.id.loader_facebook_albums, null, this);
    }

    /**
     * Deselects all albums.
     */
    public void clearSelection() {
        selectedIds.clear();

        clearData();

        updateSelectAllButton();
    }

    /**
     * This method toggles the item it selects it if it's been unselected or
     * unselects it if it was selected.
     */
    public void toggleSelection(MediaAlbum album) {
        if (!selectedIds.contains(album.id)) {
            selectedIds.add(album.id);
        } else {
            selectedIds.remove(album.id);
        }

        updateSelectAllButton();
    }

    @Override
    public void onClick(View v) {
        // Select all
        if (v.getId() == R.id.select_all) {
            // One button both selects and deselects, choosing by whether the selection is already
            // complete.
            if (isAllSelected()) {
                clearSelection();
            } else {
                selectAllAlbums();
            }
        }
    }

    public final void updateSelectionText() {
        int selectedCount = getSelectedCount();

        // Example: three selected albums puts the plural for 3 into the selected-count string;
        // zero hides the view with INVISIBLE, which keeps its space in the layout.
        if (selectedCount > 0) {
            FormattedText2 desc = FormattedText2.ofResource(R.string.upload_picker_photo_or_video_selected,
                    FormattedText2.ofPlural(
                            R.plurals.import_from_third_party_albums, selectedCount, selectedCount)).wrap();
            selectionTextView.setText(desc);
            selectionTextView.setVisibility(View.VISIBLE);
        } else {
            selectionTextView.setVisibility(View.INVISIBLE);
        }
    }
}
