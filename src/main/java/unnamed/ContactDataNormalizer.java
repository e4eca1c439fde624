package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

/**
 * Drops the rows of a contact that repeat another row of the same kind and values, and keeps at
 * most one super-primary row per kind.
 */
public final class ContactDataNormalizer implements ContextConverter<List<ContactRecord>, List<ContactRecord>> {
    public final String tag;

    public ContactDataNormalizer(String tag) {
        this.tag = tag;
    }

    @Override
    public List<ContactRecord> convert(List<ContactRecord> list, Context context) {
        int removed = 0;
        for (ContactRecord contact : list) {
            HashSet<String> seen = new HashSet<>();
            HashSet<String> superPrimaryKinds = new HashSet<>();
            ListIterator<ContactData> rows = contact.data.listIterator();
            while (rows.hasNext()) {
                ContactData row = rows.next();
                if (!seen.add(row.mimeType + Arrays.deepToString(row.values))) {
                    rows.remove();
                    ++removed;
                } else if (row.isSuperPrimary && !superPrimaryKinds.add(row.mimeType)) {
                    row.isSuperPrimary = false;
                }
            }
        }
        if (removed > 0) {
            Log.i(tag, removed + " repeated contact data entries are deleted.");
        }
        return list;
    }
}
