/*
 * Filters a list of message records in place, keeping only types 1, 2 and 5, and returns the same
 * list object it was given; the context is not used.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.ListIterator;

public final class ItemTypeFilter implements ContextConverter<List<SmsRecord>, List<SmsRecord>> {
    @Override
    public List<SmsRecord> convert(List<SmsRecord> items, Context context) {
        ListIterator<SmsRecord> iterator = items.listIterator();
        while (iterator.hasNext()) {
            // Removing through the iterator lets elements be dropped while the list is being
            // walked, without a ConcurrentModificationException.
            if (!isKeepType(iterator.next())) iterator.remove();
        }
        return items;
    }

    public final boolean isKeepType(SmsRecord record) {
        return record.type.intValue() == 1 ||
                record.type.intValue() == 2 ||
                record.type.intValue() == 5;
    }
}
