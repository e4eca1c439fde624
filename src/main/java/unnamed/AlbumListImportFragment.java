package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.picker.albumsimport.ThirdPartySelectionPanel;
import com.brirotix.ui.components.actionbar.ActionBar;

import java.util.List;

/**
 * An import screen that lists another service's albums: the subclass's presenter fills it through
 * the AlbumsView calls, the rows show and toggle their selection through the subclass's
 * AlbumPredicate, and the selection bar selects or deselects all. Done and close end the screen
 * with RESULT_OK or RESULT_CANCELED through the hosting import activity.
 */
public abstract class AlbumListImportFragment<Data extends AlbumProvider<Album>, Album extends ItemDescriptor>
        extends RoutedFragment implements AlbumsView<Data, Album> {

    public final ActionButton doneAction = new ActionButton(R.layout.action_done, v -> confirmImport());

    public IntValueListener importActivity;
    public AlbumListAdapter<Data, Album> adapter;
    public RecyclerView albumList;
    public View progressView;
    public View placeholderView;
    public ThirdPartySelectionPanel selectionPanel;

    public abstract void startPresenter();

    public abstract void stopPresenter();

    public abstract AlbumCollection<Data, Album> getAlbumCollection();

    public abstract AuthListener getAuthListener();

    public abstract ImportSource2 getImportSource();

    public abstract AlbumPredicate<Album> getAlbumPredicate();

    public abstract void closeScreen();

    /** The import activity that hands the screen's result on. */
    public void attachImportActivity(IntValueListener activity) {
        importActivity = activity;
    }

    /** Done: the screen ends with RESULT_OK; a subclass first imports the selection. */
    public void confirmImport() {
        finishImport(Activity.RESULT_OK);
    }

    public final void finishImport(int resultCode) {
        if (importActivity != null) {
            importActivity.onValueChanged(resultCode);
        } else {
            closeScreen();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_album_list_import, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImportSource2 source = getImportSource();
        ActionBar actionBar = view.findViewById(R.id.action_bar);
        setPageStyle(actionBar);
        actionBar.collapse();
        actionBar.setTitle(source.getTitleRes());
        actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        actionBar.setNavigationBtnClickListener(v -> finishImport(Activity.RESULT_CANCELED));
        actionBar.setActionButtons(doneAction);
        actionBar.reset();

        progressView = view.findViewById(R.id.album_list_progress);
        placeholderView = view.findViewById(R.id.album_list_placeholder);
        ((TextView) view.findViewById(R.id.album_list_placeholder_title)).setText(source.getPlaceholderTitleRes());
        ((TextView) view.findViewById(R.id.album_list_placeholder_text)).setText(source.getPlaceholderTextRes());
        ((TextView) view.findViewById(R.id.album_list_title)).setText(source.getAlbumTitleRes());

        adapter = new AlbumListAdapter<>(getAlbumCollection());
        adapter.setSelector(getAlbumPredicate());
        albumList = view.findViewById(R.id.album_list);
        albumList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        albumList.setAdapter(adapter);

        selectionPanel = view.findViewById(R.id.album_list_selection_panel);
        selectionPanel.setOnSelectAllButtonClickListener(v -> toggleAll());
        startPresenter();
    }

    @Override
    public void onDestroyView() {
        stopPresenter();
        super.onDestroyView();
    }

    /**
     * Select all when some album is not selected, else deselect all: each album whose state
     * differs is toggled through the predicate, which keeps the presenter's selection.
     */
    public final void toggleAll() {
        AlbumPredicate<Album> predicate = getAlbumPredicate();
        List<Album> albums = adapter.albums.getAlbums();
        boolean selectAll = false;
        for (Album album : albums) {
            if (!predicate.isSelectable(album)) {
                selectAll = true;
            }
        }
        for (Album album : albums) {
            if (predicate.isSelectable(album) != selectAll) {
                predicate.isRemovable(album);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The selection was reset: every row shows its state again. */
    public void onSelectionCleared() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAlbums(Data data) {
        adapter.setAlbums(data);
        placeholderView.setVisibility(data.getAlbums().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The selection bar's count. */
    @Override
    public void showPage(int selectedCount) {
        selectionPanel.setSelectedAlbumsText(selectedCount);
    }

    @Override
    public void clearAlbums() {
        adapter.setAlbums(getAlbumCollection().getData());
    }

    /** Nothing was found: the placeholder shows. */
    @Override
    public void onRetry() {
        placeholderView.setVisibility(View.VISIBLE);
    }

    /** The album list shows while there are albums. */
    @Override
    public void setRefreshing(boolean hasAlbums) {
        albumList.setVisibility(hasAlbums ? View.VISIBLE : View.GONE);
        selectionPanel.setSelectAllButtonEnabled(hasAlbums);
    }

    /** True while some album is not selected: the button selects all, else it deselects all. */
    @Override
    public void setLoadingMore(boolean someUnselected) {
        if (someUnselected) {
            selectionPanel.setSelectAllButton();
        } else {
            selectionPanel.setDeselectAllButton();
        }
    }

    /** Import is offered only with something selected. */
    @Override
    public void setEmptyVisible(boolean hasSelection) {
        doneAction.setEnabled(hasSelection);
    }

    /** 0 shows the progress, any other value hides it. */
    @Override
    public void setTabPosition(int position) {
        progressView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }
}
