/*
 * Pushes paging state into an albums view. Each of the three bind entry points makes its own view
 * calls and then ends in bindState.
 */
package unnamed;

public class AlbumsBinder<View extends AlbumsView<AlbumsData, Album>, AlbumsData extends AlbumProvider<Album>, Album extends ItemDescriptor> {
    public void bindEmpty(View view, PagingState<Album> state) {
        view.setRefreshing(false);
        view.onRetry();
        bindState(view, state);
    }

    public void bindLoaded(View view, AlbumsData data, boolean isEmpty, PagingState<Album> state) {
        // Refreshing is shown only when isEmpty is false.
        view.setRefreshing(true ^ isEmpty);
        view.showAlbums(data);
        bindState(view, state);
    }

    public void bindLoading(View view, PagingState<Album> state) {
        view.clearAlbums();
        bindState(view, state);
    }

    public void bindState(View view, PagingState<Album> state) {
        // The empty view is visible when isNoneSelected is false, and loading-more stays on while
        // isAllSelected is false.
        view.setEmptyVisible(!state.isNoneSelected());
        view.showPage(state.getSelectedCount());
        view.setLoadingMore(!state.isAllSelected());
    }
}
