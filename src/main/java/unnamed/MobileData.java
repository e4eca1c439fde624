package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * The mobile backup record that the /mobileData endpoint answers with, as MobileDataHolder keeps
 * it; no code reads its fields, so it maps none.
 */
public final class MobileData implements KeepFields {
}
