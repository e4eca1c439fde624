/*
 * Exposes album and total counts plus the underlying album data provider.
 */
package unnamed;

public interface AlbumCollection<AlbumData extends AlbumProvider<Album>, Album extends ItemDescriptor> {

    int getAlbumCount();
    int getTotalCount();

    AlbumData getData();

}
