package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Expands string table records: expand(records) repeats each record once for every string it covers,
 * so that the string at index i has its record at index i.
 */
public final class RecordExpander {
    private RecordExpander() {
    }

    public static List<JvmMetadataProtocol.StringTableTypes.Record> expand(List<JvmMetadataProtocol.StringTableTypes.Record> records) {
        ArrayList<JvmMetadataProtocol.StringTableTypes.Record> expanded = new ArrayList<>();
        for (JvmMetadataProtocol.StringTableTypes.Record record : records) {
            for (int i = 0; i < record.range; i++) {
                expanded.add(record);
            }
        }
        expanded.trimToSize();
        return expanded;
    }
}
