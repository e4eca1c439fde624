package unnamed;

import java.util.ArrayList;

/**
 * Read access to an item list, its loading state, its source and its filter.
 */
public interface MediaCollection {
	ArrayList<MediaItem8> getItems();

	boolean isLoading();

	boolean isEmpty();

	FormattedText2 getSource();

	MediaItem7 getFilter();

	MediaItem8 findItemById(long fileId);

	MediaItem8 getItemAt(long i);

	/** Whether items may be removed from the list: the user's own collection. */
	boolean isEditable();
}
