/*
 * Holds one mutable MediaListResponse field and implements the KeepFields marker interface.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class DayActivityHolder implements KeepFields {
    public MediaListResponse dayActivity;
}
