/*
 * Holds a contributor's phone numbers and role. contributorWithNumber builds one with a one-number
 * list and the role "contributor".
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.Collections;
import java.util.List;

public final class ContributorInfo implements KeepFields {
    public List<String> phoneNumbers;

    public String role;

    public static ContributorInfo contributorWithNumber(String phoneNumber)
    {
        ContributorInfo result = new ContributorInfo();
        // singletonList is immutable, so adding numbers later means assigning a new list.
        result.phoneNumbers = Collections.singletonList(phoneNumber);
        result.role = "contributor";
        return result;
    }
}
