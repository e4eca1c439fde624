package unnamed;

/**
 * A flagged row of a local table, with its row id.
 */
public abstract class FlaggedRecord extends FlaggedObject {

    public long id;

    @Override
    public <T extends TimestampHolder> void copyTimestampTo(T object) {
        // The row id is copied only when the target is also a FlaggedRecord.
        super.copyTimestampTo(object);
        if (object instanceof FlaggedRecord) {
            ((FlaggedRecord) object).id = id;
        }
    }
}
