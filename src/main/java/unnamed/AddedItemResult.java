package unnamed;

/**
 * The cloud's answer for one item added to a MiDrive: the item's new cloud id, the uuid of its
 * media, the user who added it and its timestamps.
 */
public final class AddedItemResult {
    private final String cloudId;

    private final String mediaUuid;

    private final long userId;

    private final long createdOn;

    private final long modifiedOn;

    public AddedItemResult(String cloudId, String mediaUuid, long userId, long createdOn, long modifiedOn) {
        this.cloudId = cloudId;
        this.mediaUuid = mediaUuid;
        this.userId = userId;
        this.createdOn = createdOn;
        this.modifiedOn = modifiedOn;
    }

    public String cloudId() {
        return cloudId;
    }

    public String mediaUuid() {
        return mediaUuid;
    }

    public long userId() {
        return userId;
    }

    public long createdOn() {
        return createdOn;
    }

    public long modifiedOn() {
        return modifiedOn;
    }
}
