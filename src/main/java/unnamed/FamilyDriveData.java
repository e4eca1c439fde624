/*
 * Data holder with a single PhotoCollection field named familydrive.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class FamilyDriveData implements KeepFields {
    public PhotoCollection familydrive;
}
