package unnamed;

/**
 * A user response to a drive suggestion, addressed by the suggestion's item id.
 */
public final class MiDriveNavigator extends UserResponseAction {
    public MiDriveNavigator withItemId(long itemId) {
        setSuggestionId(itemId);
        return this;
    }
}
