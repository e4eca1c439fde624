package unnamed;

/**
 * A local row that also stands on the server: cloudId is the server's id, cloudKey its key.
 * Subclasses copy cloudKey themselves.
 */
public abstract class CloudKeyedRecord extends FlaggedRecord {

    public long cloudId;
    public String cloudKey;

    @Override
    public <T extends TimestampHolder> void copyTimestampTo(T object) {
        super.copyTimestampTo(object);
        if (object instanceof CloudKeyedRecord) {
            ((CloudKeyedRecord) object).cloudId = cloudId;
        }
    }
}
