/*
 * Drives a single GPU image filter for an editing tool. The filter object comes from
 * `ImageFilter.createFilter` and is built once in the constructor. `attach` installs it on a
 * `GPUImageView` and `unregister` detaches it. Value setters push the current parameter array
 * through `ImageFilter.applyValues` and request a re-render while a view is attached. `getItem`
 * produces an effect only while the controller is attached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brirotix.ui.components.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class GpuFilterController implements EditingTool {
    public final ImageFilter filterEntry;
    public final jp.co.cyberagent.android.gpuimage.b gpuFilter;
    public float[] values;
    public GPUImageView gpuView;

    public GpuFilterController(ImageFilter filterEntry) {
        this.filterEntry = filterEntry;
        // One filter instance is created per controller and reused across attach and detach.
        this.gpuFilter = filterEntry.createFilter();
        this.values = filterEntry.getDefaultValues();
    }

    @Override
    public void attach(GPUImageView view, FrameLayout container) {
        this.gpuView = view;
        view.setFilter(this.gpuFilter);
    }

    @Override
    public EditingItem getItem() {
        // Returns null when no view is attached, for example before `attach` or after
        // `unregister`.
        return this.gpuView != null ? new GpuFilterEffect(this.filterEntry, this.values) : null;
    }

    @Override
    public void unregister() {
        if (this.gpuView != null) {
            // Replacing the filter with a plain `GPUImageFilter` removes this effect from the view
            // before the reference is dropped.
            this.gpuView.setFilter(new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter());
            this.gpuView = null;
        }

    }

    public void applyFilter() {
        if (this.gpuView != null) {
            this.gpuView.setFilter(this.gpuFilter);
        }

    }

    public void updateBitmap(Bitmap preview) {
        // Only filters that also implement `BitmapSource` receive the preview.
        if (BitmapSource.class.isAssignableFrom(this.gpuFilter.getClass())) {
            ((BitmapSource)this.gpuFilter).setBitmap(preview);
        }

        if (this.gpuView != null) {
            this.gpuView.requestRender();
        }

    }

    public void setValue(int index, float value) {
        // An index past the end is ignored and nothing is rendered.
        if (index >= this.values.length) {
            return;
        }

        this.values[index] = value;
        this.filterEntry.applyValues(this.gpuFilter, this.values);
        if (this.gpuView != null) {
            this.gpuView.requestRender();
        }

    }

    public void setAllValues(float... values) {
        // Stores the caller's array itself, and `getValues` hands out the same array.
        this.values = values;
        this.filterEntry.applyValues(this.gpuFilter, values);
        if (this.gpuView != null) {
            this.gpuView.requestRender();
        }

    }

    public float[] getValues() {
        return this.values;
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }
}
