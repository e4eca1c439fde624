/*
 * Describes a storage entry for display. Tag 2 is rendered as the entry's long value followed by "
 * bytes"; every other tag falls back to the base describer.
 */
package unnamed;

public class StorageSizeRow extends ValueDescriber<StorageEntry> {

    public StorageSizeRow(StorageEntry entry){
        super(entry);
    }
    @Override
    public String describe(int tag){
        switch (tag){
            case 2:
                return this.formatSize();
            default:
                return super.describe(tag);
        }
    }

    public final String formatSize() {
        // Returns null when the entry has no value under tag 2.
        Long size = this.entry.getLongValue(2);
        if (size != null) {
            return Long.toString(size) + " bytes";
        }
        return null;
    }
}
