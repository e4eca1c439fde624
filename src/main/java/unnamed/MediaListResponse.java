/*
 * Mutable holder for a label, two counts and a list of PhotoCollection objects.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.List;

public class MediaListResponse implements KeepFields {
    public int itemTotalCount;
    public String label;
    public int listCount;
    public List<PhotoCollection> mediaLists;
}
