package unnamed;

/**
 * A local row that also stands on the server: cloudId is the server's id, cloudKey its key.
 * cloudId is Long.MIN_VALUE while the row has none (a NULL cloud_id).
 * Subclasses copy cloudKey themselves.
 */
public abstract class CloudKeyedRecord extends FlaggedRecord {

    public long cloudId = Long.MIN_VALUE;
    public String cloudKey;

    @Override
    public <T extends TimestampHolder> void copyTimestampTo(T object) {
        super.copyTimestampTo(object);
        if (object instanceof CloudKeyedRecord) {
            ((CloudKeyedRecord) object).cloudId = cloudId;
        }
    }
}
