/*
 * Carries one boxed collection id, which stays null until it is assigned.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class CollectionIdHolder implements KeepFields {
    public Long collectionId;
}
