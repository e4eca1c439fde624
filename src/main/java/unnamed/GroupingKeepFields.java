/*
 * Holds a single MediaListResponse field in a class marked KeepFields.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class GroupingKeepFields implements KeepFields {

    public MediaListResponse MediaGrouping;

}
