/*
 * Removes invalid data rows from each contact in place, logs how many were dropped, and returns
 * the same list it was given. A row is invalid if it is null, if every value in it is null or a
 * whitespace-only string, or if it is a group-membership row.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.ListIterator;

/**
 * Validates contact data and deletes incorrect entries.
 */
public final class ContactDataCleaner implements ContextConverter<List<ContactRecord>, List<ContactRecord>> {
    public ContactDataCleaner(String applicationName) {
        tag = applicationName;
    }

    @Override
    public List<ContactRecord> convert(List<ContactRecord> list, Context context) {
        int removed = 0;
        for (ContactRecord contact : list) {
            // The list iterator lets rows be removed while the loop walks them, with no
            // ConcurrentModificationException.
            ListIterator<ContactData> rows = contact.data.listIterator();
            while (rows.hasNext()) {
                if (!isValidEntry(rows.next())) {
                    ++removed;
                    rows.remove();
                }
            }
        }
        if (removed > 0) {
            Logger5.info(tag, "%d incorrect contact data entries are deleted.", removed);
        }
        return list;
    }

    // Group membership rows are dropped along with empty entries.
    public static boolean isValidEntry(ContactData entry) {
        return entry != null && !isEmptyEntry(entry) && !StringUtils.equal(entry.mimeType, "vnd.android.cursor.item/group_membership");
    }

    public static boolean isEmptyEntry(ContactData entry) {
        // An entry with a zero-length values array counts as empty. Non-null values that are not
        // strings, such as a number 0, count as content.
        for (int i = 0; i < entry.values.length; ++i)
            if (!isBlankValue(entry.values[i]))
                return false;
        return true;
    }

    public static boolean isBlankValue(Object value) {
        return value == null || value instanceof String && ((String) value).trim().isEmpty();
    }

    public final String tag;
}
