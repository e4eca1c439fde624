/*
 * Editing step that applies red-eye correction to a GPUImage using stored eye point coordinates
 * and filter parameter values.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class RedEyeFilter implements EditingItem {
    public final float[] values;
    public final float[] points;

    public RedEyeFilter(float[] points, float... values) {
        this.values = values;
        this.points = points;
    }

    @Override
    public void applyTo(GPUImage image) {
        jp.co.cyberagent.android.gpuimage.a gpuImage = new jp.co.cyberagent.android.gpuimage.a(image);
        GPUImageFilter currentFilter = gpuImage.getFilter();
        // Reuses the current filter when it is already a red-eye filter, so repeated applies only
        // update its data; otherwise a new one is installed first.
        if (!(currentFilter instanceof RedEyeFilter2)) {
            currentFilter = ImageFilter.RED_EYE.createFilter();
            gpuImage.setFilter(currentFilter);
        }

        ((RedEyeFilter2)currentFilter).setEyeData(this.points);
        ImageFilter.RED_EYE.applyValues(currentFilter, this.values);
        gpuImage.requestRender();
    }
}
