package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class RedEyeFilter implements ImageFilter {
    public final float[] values;
    public final float[] points;

    public RedEyeFilter(float[] points, float... values) {
        this.values = values;
        this.points = points;
    }

    @Override
    public void applyFilter(GPUImageView gpuImage) {
        GPUImageFilter currentFilter = gpuImage.getFilter();
        // Reuses an installed red-eye filter; otherwise creates one and installs it.
        if (!(currentFilter instanceof RedEyeFilter2)) {
            currentFilter = FilterType.RED_EYE.createFilter();
            gpuImage.setFilter(currentFilter);
        }

        ((RedEyeFilter2)currentFilter).setEyeData(this.points);
        FilterType.RED_EYE.applyValues(currentFilter, this.values);
        // Without a render request, the new values are not shown.
        gpuImage.requestRender();
    }
}
