/*
 * GPU filter tool for red-eye correction. It keeps its eye data in filterValues and pushes it to a
 * RedEyeFilter2 taken from the base controller's gpuFilter. attach stores the GPUImageView and
 * hands it to the optional onImageReady callback. setValues updates the data, the filter and the
 * base values, and reapplies the filter when a view is attached. getItem returns an editing record
 * only while a view is attached, and unregister drops the view.
 */
package unnamed;

import com.brirotix.ui.components.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class RedEyeTool extends GpuFilterController {
    public final Consumer2<GPUImageView> onImageReady;
    public GPUImageView imageView;
    public float[] filterValues = new float[0];
    public final RedEyeFilter2 filter;

    public RedEyeTool(final Consumer2<GPUImageView> consumer2) {
        super(ImageFilter.RED_EYE);
        this.onImageReady = consumer2;
        // The cast requires the base constructor to have built a RedEyeFilter2 for
        // ImageFilter.RED_EYE.
        this.filter = (RedEyeFilter2) RedEyeTool.this.gpuFilter;
    }

    @Override
    public EditingItem getItem() {
        if (RedEyeTool.this.imageView != null) {
            return new RedEyeFilter(RedEyeTool.this.filterValues, RedEyeTool.this.getValues());
        }
        return null;
    }

    @Override
    public void attach(GPUImageView imageView, FrameLayout frameLayout) {
        super.attach(imageView, frameLayout);
        RedEyeTool.this.imageView = imageView;
        if (RedEyeTool.this.onImageReady != null) {
            RedEyeTool.this.onImageReady.accept(imageView);
        }
    }

    public void setValues(final float[] filterValues) {
        RedEyeTool.this.filterValues = filterValues;
        RedEyeTool.this.filter.setEyeData(filterValues);
        RedEyeTool.this.setAllValues(RedEyeTool.this.getValues());
        if (RedEyeTool.this.imageView != null) {
            RedEyeTool.this.imageView.setFilter(RedEyeTool.this.filter);
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        RedEyeTool.this.imageView = null;
    }
}
