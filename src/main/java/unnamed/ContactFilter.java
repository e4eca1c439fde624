/*
 * Removes from a list of incoming contacts those that already exist among the contacts read from
 * the device, counting each removed one in a shared progress counter. filterContacts loads the
 * existing contacts through ContactsLoader. For each incoming contact it looks for an undeleted
 * existing contact with the same account type and name whose data items cover all of the incoming
 * contact's data, compared with isSameData. If the device list is empty or cannot be read, the
 * input list is returned as it is.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ContactFilter {
    public final String tag;

    public ContactFilter(String tag) {
        this.tag = tag;
    }

    /**
     * Compares the mime type and both primary flags, then the values position by position over the
     * second argument's length. A null in the second argument matches anything. The first argument
     * is expected to have at least as many values as the second.
     */
    public static boolean isSameData(ContactData phoneNumberData, ContactData phoneNumberData1) {
        if (!phoneNumberData.mimeType.equals(phoneNumberData1.mimeType)) {
            return false;
        }
        if (phoneNumberData.isPrimary != phoneNumberData1.isPrimary) {
            return false;
        }
        if (phoneNumberData.isSuperPrimary != phoneNumberData1.isSuperPrimary) {
            return false;
        }
        int i = 0;
        while (true) {
            Object[] values = phoneNumberData1.values;
            if (i == values.length) {
                return true;
            }
            Object obj = values[i];
            Object obj2 = phoneNumberData.values[i];
            if (obj != null) {
                // Numbers compare by text with strings and numbers, so 5 equals "5" and 5L.
                if ((obj instanceof Number) && (obj2 instanceof String || obj2 instanceof Number)) {
                    if (!obj.toString().equals(obj2.toString())) {
                        return false;
                    }
                } else if ((obj instanceof String) && (obj2 instanceof Number)) {
                    if (!obj.toString().equals(obj2.toString())) {
                        return false;
                    }
                } else if ((obj instanceof byte[]) && (obj2 instanceof byte[])) {
                    if (!Arrays.equals((byte[]) obj, (byte[]) obj2)) {
                        return false;
                    }
                } else if (!obj.equals(obj2)) {
                    return false;
                }
            }
            i++;
        }
    }

    public List<ContactRecord> filterContacts(List<ContactRecord> list, Context context) {
        List<ContactRecord> list2;
        // The counter starts from the reporter's current value, so skips add up across calls.
        int f = ProgressReporter.getSkippedCount();
        Logger5.debug(tag, "number of contacts to filter: %d", Integer.valueOf(list.size()));
        if (list.size() == 0) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        try {
            list2 = new ContactsLoader(tag).read(context);
        } catch (IOException e) {
            Logger5.error(tag, "Read contacts error", e);
            // A read failure is treated like an empty device list, so nothing is filtered.
            list2 = arrayList;
        }
        if (list2.size() == 0) {
            return list;
        }
        List<ContactRecord> arrayList2 = new ArrayList<>();
        for (ContactRecord next : list) {
            boolean z = false;
            Iterator<ContactRecord> it = list2.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ContactRecord next2 = it.next();
                // Deleted contacts never count as duplicates, and both the account type and the
                // account name must match.
                if (!next2.deleted && StringUtils.equal(next2.accountType, next.accountType) && StringUtils.equal(next2.accountName, next.accountName)) {
                    // true while every data item of the contact has a match in the existing one
                    boolean z2 = true;
                    // An incoming contact with no data keeps z2 true, so it matches the first
                    // undeleted existing contact of the same account.
                    Iterator<ContactData> it2 = next.data.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        ContactData next3 = it2.next();
                        // z2 is reset for each data item. If the incoming data is {A,B} and the
                        // existing data is {A,B,C}, the contact matches; if the existing data is
                        // only {A}, B fails and the scan stops.
                        z2 = false;
                        Iterator<ContactData> it3 = next2.data.iterator();
                        while (true) {
                            if (!it3.hasNext()) {
                                break;
                            }
                            // The existing item is passed first and the incoming item second, so
                            // nulls in the incoming values act as wildcards.
                            z2 = isSameData(it3.next(), next3);
                            if (z2) {
                                break;
                            }
                        }
                        if (!z2) {
                            break;
                        }
                    }
                    // When a duplicate is found, it is counted, the count is published at once,
                    // and the scan of existing contacts stops.
                    if (z2) {
                        f++;
                        ProgressReporter.setSkippedCount(f);
                        z = true;
                        break;
                    }
                }
            }
            if (!z) {
                arrayList2.add(next);
            }
        }
        // The input size minus the kept size is the number of dropped duplicates.
        Logger5.debug(tag, "number of filtered contacts: %d", Integer.valueOf(list.size() - arrayList2.size()));
        return arrayList2;
    }
}
