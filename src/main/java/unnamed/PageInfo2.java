/*
 * Carries a single page id field; implements KeepFields.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class PageInfo2 implements KeepFields {
    public String pageId;
}
