package unnamed;

/**
 * A filter tool whose one value comes from a row of presets: a preset shows at once and stays
 * pending, and the listener hears of it, until the fragment applies it or clears it.
 */
public class ParamFilterController extends GpuFilterController {
    public Runnable pendingListener;
    public boolean pending;

    public ParamFilterController(ImageFilter filter) {
        super(filter);
    }

    public void setOnPendingListener(Runnable listener) {
        this.pendingListener = listener;
    }

    public void setValue(Float value) {
        setValue(0, value);
        pending = true;
        if (pendingListener != null) {
            pendingListener.run();
        }
    }

    public void clearPending() {
        pending = false;
    }
}
