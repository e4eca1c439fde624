package unnamed;

/**
 * Hears the two buttons of a drive suggestion: dismiss and view.
 */
public interface MiDriveSuggestionHandler {
    /** The dismiss button of the suggestion. */
    void openCollection(MediaItem7 suggestion);

    /** The view button of the suggestion. */
    void onItemRenamed(MediaItem7 suggestion);
}
