/*
 * Holds the familydrive and midrive photo collections as public fields.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class DriveFieldsHolder implements KeepFields {

    public PhotoCollection familydrive;
    public PhotoCollection midrive;

}
