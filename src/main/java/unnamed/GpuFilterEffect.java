/*
 * Editing step that applies one GPUImage filter with fixed parameter values to an image.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.util.Arrays;

public class GpuFilterEffect implements EditingItem {
    public final ImageFilter filter;
    public final float[] filterValues;

    public GpuFilterEffect(ImageFilter filter, float... filterValues) {
        this.filter = filter;
        // Copied so that later changes to the caller's array have no effect here; null becomes an
        // empty array.
        this.filterValues = filterValues != null ? Arrays.copyOf(filterValues, filterValues.length) : new float[0];
    }

    public ImageFilter getFilter() {
        return this.filter;
    }

    @Override
    public void applyTo(GPUImage image) {
        jp.co.cyberagent.android.gpuimage.a gpuImage = new jp.co.cyberagent.android.gpuimage.a(image);
        jp.co.cyberagent.android.gpuimage.b glFilter = gpuImage.u();
        // A new filter is created and handed to the wrapper only when the object's class differs
        // from the filter's class; otherwise that object just receives the new values.
        if (!glFilter.getClass().equals(this.filter.getFilterClass())) {
            glFilter = this.filter.createFilter();
            gpuImage.F(glFilter);
        }

        this.filter.applyValues(glFilter, this.filterValues);
        gpuImage.i();
        gpuImage.k();
    }
}
