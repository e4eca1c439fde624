/*
 * Data holder with a single showconsent flag, marked KeepFields and ApiModel.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class ConsentConfig implements KeepFields, ApiModel {
    public boolean showconsent;
}
