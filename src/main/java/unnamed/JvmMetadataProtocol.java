package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol messages of compiled class metadata. StringTableTypes is a string table's types: getLocalNameList() the indexes of
 * its local names, getRecordList() its records, each standing for range consecutive strings.
 */
public final class JvmMetadataProtocol {
    private JvmMetadataProtocol() {
    }

    public static final class StringTableTypes {
        public final List<Integer> localNames = new ArrayList<>();
        public final List<Record> records = new ArrayList<>();

        public List<Integer> getLocalNameList() {
            return localNames;
        }

        public List<Record> getRecordList() {
            return records;
        }

        /** How range consecutive strings of the table are read. */
        public static final class Record {
            public final int range;

            public Record(int range) {
                this.range = range;
            }
        }
    }
}
