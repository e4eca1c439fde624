package unnamed;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Draws its filters one after another, each on the output of the one before, through the served
 * GPUImageFilterGroup (which renders the passes between into frame buffers). The filters drawn are
 * those given to addFilter, in that order.
 */
public class FilterGroupBase extends jp.co.cyberagent.android.gpuimage.b {
    public final List<jp.co.cyberagent.android.gpuimage.b> filters = new ArrayList<>();
    public final GPUImageFilterGroup group = new GPUImageFilterGroup();

    public FilterGroupBase() {
    }

    /** A group with the parent's shaders; with copyFilters, it draws copies of the parent's filters. */
    public FilterGroupBase(FilterGroupBase parent, boolean copyFilters) {
        super(parent);
        if (copyFilters) {
            for (jp.co.cyberagent.android.gpuimage.b filter : parent.filters) {
                addFilter(filter.b());
            }
        }
    }

    public void addFilter(jp.co.cyberagent.android.gpuimage.b filter) {
        filters.add(filter);
        group.addFilter(filter);
    }

    public List<jp.co.cyberagent.android.gpuimage.b> getFilters() {
        return filters;
    }

    @Override
    public jp.co.cyberagent.android.gpuimage.b b() {
        return new FilterGroupBase(this, true);
    }

    @Override
    public void m() {
        super.m();
        group.ifNeedInit();
    }

    @Override
    public void o(int width, int height, int surfaceWidth, int surfaceHeight) {
        super.o(width, height, surfaceWidth, surfaceHeight);
        group.onOutputSizeChanged(width, height);
    }

    @Override
    public void j(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (h()) {
            group.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public void i() {
        group.destroy();
        super.i();
    }
}
