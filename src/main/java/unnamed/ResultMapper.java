/*
 * Converts a KeyValueBundle into a RecordStore; the interface is deprecated.
 */
package unnamed;

@Deprecated
public interface ResultMapper {
    RecordStore map(KeyValueBundle bundle);
}
