/*
 * Mutable holder for a single import request id.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class ImportRequest implements KeepFields {
    public long importRequestId;
}
