/*
 * Holds a level and two flags. Applying it wraps the given GPUImage in a new
 * jp.co.cyberagent.android.gpuimage.a and passes all three values to that object's j method,
 * building a fresh wrapper on each call.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterParams implements EditingItem
{
    public int level;

    public boolean enabledFlag;

    public boolean reverseFlag;

    @Override
    public void applyTo(GPUImage image)
    {
        jp.co.cyberagent.android.gpuimage.a filter = new jp.co.cyberagent.android.gpuimage.a(image);
        filter.j(this.level, this.enabledFlag, this.reverseFlag);
    }

    public FilterParams(int level, boolean enabledFlag, boolean reverseFlag)
    {
        this.level = level;
        this.enabledFlag = enabledFlag;
        this.reverseFlag = reverseFlag;
    }
}
