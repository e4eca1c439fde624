/*
 * Groups a bounding rectangle, a label and adapter items for one region.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public final class RegionInfo {
    public Rect bounds;
    public String label;
    public List<AdapterItem> items;
}
