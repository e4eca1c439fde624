package unnamed;

import java.util.List;
import java.util.Set;

/**
 * Resolves names of compiled class metadata from its string table: the strings, the indexes of
 * names that are local (not fully qualified), and the record of each string.
 */
public class JvmNameResolverBase {
    public final String[] strings;
    public final Set<Integer> localNameIndices;
    public final List<JvmMetadataProtocol.StringTableTypes.Record> records;

    public JvmNameResolverBase(String[] strings, Set<Integer> localNameIndices, List<JvmMetadataProtocol.StringTableTypes.Record> records) {
        this.strings = strings;
        this.localNameIndices = localNameIndices;
        this.records = records;
    }
}
