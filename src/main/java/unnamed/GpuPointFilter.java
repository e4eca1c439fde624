/*
 * Editing step that keeps two name lists and two scale factors, passing the same list references
 * to a helper built around the target GPUImage when applied.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.util.List;

public class GpuPointFilter implements EditingItem {

    public List<String> inputNames;
    public List<String> outputNames;
    public float scaleX;
    public float scaleY;

    public GpuPointFilter(List<String> inputNames, List<String> outputNames, float scaleX, float scaleY) {
        this.inputNames = inputNames;
        this.outputNames = outputNames;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void applyTo(GPUImage image) {
        // A new helper is made on each apply, so no state carries over between calls.
        jp.co.cyberagent.android.gpuimage.a filter = new jp.co.cyberagent.android.gpuimage.a(image);
        filter.p(inputNames,
                outputNames,
                scaleX,
                scaleY);
    }
}
