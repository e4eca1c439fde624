/*
 * Holds stored records and reports expiry against a given UTC time.
 */
package unnamed;

import java.util.Date;
import java.util.List;

public interface TimedItemSource {
    boolean isExpired(Date utcNow);
    void addItem(StoredRecord item);
    List<StoredRecord> getItems();
}
