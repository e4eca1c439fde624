/*
 * Mutable holder that exposes a single public MobileData field and is marked with KeepFields.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public final class MobileDataHolder implements KeepFields {
    public MobileData mobileData;
}
