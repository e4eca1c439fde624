package unnamed;

import java.util.List;

/**
 * Provides a list of albums.
 *
 * @param <Album> album type
 */
public interface AlbumProvider<Album extends ItemDescriptor> {
	/**
	 * Returns albums of the Album type, which is bounded by ItemDescriptor.
	 */
	List<Album> getAlbums();
}
