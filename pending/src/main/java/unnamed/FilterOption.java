package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * An effect of the image editor as its menu previews it: it makes the GPU filter that renders it.
 * Its string form tells it apart in the preview's cache key.
 */
public interface FilterOption {
    GPUImageFilter createFilter();
}
