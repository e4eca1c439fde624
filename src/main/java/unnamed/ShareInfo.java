/*
 * Plain holder for a single share URL string.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public final class ShareInfo implements KeepFields {
    String shareUrl;
}
