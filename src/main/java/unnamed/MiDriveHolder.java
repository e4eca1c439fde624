/*
 * Holds one drive list response in a field named midrives.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class MiDriveHolder implements KeepFields {
    public MediaListResponse midrives;
}
