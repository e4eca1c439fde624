/*
 * Callbacks a view implements to show album loading, results, paging, refresh progress, empty
 * state and the selected tab.
 */
package unnamed;

public interface AlbumsView<AlbumsData extends AlbumProvider<Album>, Album extends ItemDescriptor> {

    void showLoading();

    void showAlbums(AlbumsData data);

    void showPage(int page);

    void clearAlbums();

    void onRetry();

    void setRefreshing(boolean state);

    void setLoadingMore(boolean state);

    void setEmptyVisible(boolean visible);

    void setTabPosition(int position);
}
