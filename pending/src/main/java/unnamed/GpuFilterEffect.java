package unnamed;

import java.util.Arrays;

public class GpuFilterEffect implements ImageFilter {
    public final FilterDefinition filter;
    public final float[] filterValues;

    public GpuFilterEffect(FilterDefinition filter, float... filterValues) {
        this.filter = filter;
        // Copied so later changes to the caller's array don't affect this effect; null becomes an
        // empty array.
        this.filterValues = filterValues != null ? Arrays.copyOf(filterValues, filterValues.length) : new float[0];
    }

    public FilterDefinition getFilter() {
        return this.filter;
    }

    @Override
    public void apply(jp.co.cyberagent.android.gpuimage.a gpuImage) {
        jp.co.cyberagent.android.gpuimage.b glFilter = gpuImage.u();
        // The current filter is reused only on an exact class match; otherwise a new one is
        // created and installed.
        if (!glFilter.getClass().equals(this.filter.getFilterClass())) {
            glFilter = this.filter.createFilter();
            gpuImage.F(glFilter);
        }

        this.filter.applyValues(glFilter, this.filterValues);
        gpuImage.i();
        gpuImage.k();
    }
}
