/*
 * Adds one parameter slider, built from the shared defaultParam, to an image-filter screen and
 * tracks whether the controller holds an unapplied value. The controller's pending listener sets
 * pending, and applyParameter commits it and clears it. onDone applies any leftover pending change
 * before clearing host state.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.imageediting.tools.filter.ui.ParameterView;

/**
 * Fragment that adjusts a single filter parameter.
 */
public class ParamAdjustFragment extends ImageFilterFragment {
    /**
     * Six allowed steps, with 0.034, the third, as the starting value; the instance is static and
     * shared by every fragment.
     */
    public static final Bounds defaultParam = new Bounds( new float[]{0.01F, 0.022F,0.034f,0.046f,0.058F,0.07F}, 0.034f);
    public ParamFilterController presenter5;
    public boolean pending = false;


    @Override
    public boolean showsParameters() {
        return true;
    }

    @Override
    public void onDone() {
        if (pending) {
            applyPendingChanges();
        }
        clearHostState();
    }

    @Override
    public void addParameterViews(ImageFilter pgpuImageFilter) {
        super.addParameterViews(pgpuImageFilter);
        Bounds param = defaultParam;
        ParameterView v = createParameterView(param, pgpuImageFilter);
        v.setParam(param);
        v.setParameterValue(param.defaultValue);
        v.setParameterListener(this::onParamChanged);
        // Index 0 puts the slider ahead of any views already in the container.
        getContainer().addView(v, 0);
    }

    @Override
    public GpuFilterController createPresenter(ImageFilter pgpuImageFilter) {
        presenter5 = new ParamFilterController(pgpuImageFilter);
        return presenter5;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createPresenter must already have set presenter5 by this point, or this call throws
        // NullPointerException.
        presenter5.setOnPendingListener(this::markPending);
        initFilter();
    }

    @Override
    public void applyParameter(int mappingIndex, Float value) {
        if (pending) {
            pending = false;
            setModified(true);
            presenter5.clearPending();
        }
        super.applyParameter(mappingIndex, value);
    }

    public final void onParamChanged(Float value) {
        presenter5.setValue(value);
    }

    public final void markPending() {
        pending = true;
    }
}
