/*
 * Data model that wraps a single PhotoCollection.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class CollectionHolder implements KeepFields, ApiModel {
    public PhotoCollection collection;
}
