package unnamed;

import java.util.ArrayList;

/**
 * Read access to an item list, its loading state, its source and its filter.
 */
public interface MediaCollection {
	ArrayList<MediaEntry> getItems();

	boolean isLoading();

	boolean isEmpty();

	FormattedText2 getSource();

	MediaFilter getFilter();

	MediaEntry findItemById(long fileId);

	MediaEntry getItemAt(long i);
}
