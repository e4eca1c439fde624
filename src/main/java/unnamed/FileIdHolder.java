/*
 * Carries one long file id in a public field.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class FileIdHolder implements KeepFields {
    public long newFileId;
}
