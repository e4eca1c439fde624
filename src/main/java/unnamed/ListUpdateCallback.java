package unnamed;

/**
 * A callback that can receive updates when items in a list change.
 */
public interface ListUpdateCallback {
    /**
     * Describes count items starting at position.
     */
    void onInserted(int position, int count);

    void onRemoved(int position, int count);

    void onChanged(int position, int count, Object payload);

    /**
     * A move relocates a single item.
     */
    void onMoved(int fromPosition, int toPosition);
}
