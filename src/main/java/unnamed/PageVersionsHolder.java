/*
 * A plain holder for the pageVersions map of string keys to integer values.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.Map;

public class PageVersionsHolder implements KeepFields {
    public Map<String, Integer> pageVersions;
}
