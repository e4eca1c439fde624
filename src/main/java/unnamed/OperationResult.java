package unnamed;

/**
 * What a tag rename posts to StateHub under its operation id: success when another tag already
 * has the new name and the rename waits for the user to confirm merging the two (the tag and the
 * name to send again); otherwise the rename is done.
 */
public final class OperationResult {
    public final boolean success;
    public final long tagId;
    public final String name;

    public OperationResult(boolean success, long tagId, String name) {
        this.success = success;
        this.tagId = tagId;
        this.name = name;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }
}
