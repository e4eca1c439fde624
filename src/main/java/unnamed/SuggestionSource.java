package unnamed;

import java.util.List;

/**
 * Interface describing an entity that provides searchable suggestions.
 */
public interface SuggestionSource {

    /** True if the source has suggestions available. */
    boolean hasSuggestions();

    /** Returns the suggestions. */
    Single<AlbumResult> getSuggestions();

    /** Fetches suggestions for the given ids. */
    Completable fetchSuggestions(List<String> photoIds);

    /** Searches suggestions for the given query. */
    Completable searchSuggestions(String searchQuery);
}
