/*
 * Shows one adjustment panel for an image filter taken from the fragment arguments. onViewCreated
 * finds the container; onActivityCreated then builds a GpuFilterController, registers it as the
 * tool and adds one parameter view per filter parameter, so the container must exist before
 * parameters are added. Each view starts at the parameter's default and forwards changes, with its
 * index, to the controller. With more than two parameters, the seek bar label widths are equalized
 * once measurements exist.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.imageediting.tools.filter.ui.BrushesView;
import com.brirotix.imageediting.tools.filter.ui.ParameterView;
import com.brirotix.imageediting.tools.filter.ui.SeekBarView;
import com.brirotix.imageediting.tools.filter.ui.SeekBarWithLabelsView;
import com.brirotix.imageediting.tools.filter.ui.SeekBarWithThumbTextView;
import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.List;

public class ImageFilterFragment extends BaseFragment4 {
    public GpuFilterController presenter;
    public ViewGroup container;

    @Override
    public void updateToolbar() {
        super.updateToolbar();
        ToolbarView actionBarHost = getToolbar();
        actionBarHost.setTitle(getFilterType().getDisplayName(requireContext()));
        actionBarHost.setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    @Override
    public void onEffectsDone() {
        // Changes are applied first; only an editor opened from the effects menu then removes the
        // crop fragment from its host, if present.
        applyChanges();
        if (isFromEffects()) {
            removeFromHostIfPresent(FragmentFactories.cropFragment());
        }
    }

    public void addParameterViews(ImageFilter filter) {
        Bounds[] parameters = filter.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            final int index = i;
            Bounds parameter = parameters[i];
            ParameterView parameterView = createParameterView(parameter, filter);
            parameterView.setParam(parameter);
            parameterView.setParameterValue(parameter.defaultValue);
            // The per-iteration copy is needed because the lambda can only capture an effectively
            // final local, so each listener reports its own parameter position.
            parameterView.setParameterListener(value -> onParameterChanged(index, value));
            container.addView(parameterView);
        }
        if (parameters.length > 2) {
            // Label widths can only be aligned once the views have been measured
            if (container.isLaidOut()) {
                equalizeSeekBarWidths();

            } else {
                container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        getContainerOf(ImageFilterFragment.this).removeOnLayoutChangeListener(this);
                        relayoutSeekBars(ImageFilterFragment.this);
                    }
                });
            }
        }

    }

    public ParameterView createParameterView(Bounds parameter, ImageFilter filter) {
        // Brush parameters get a BrushesView and skip all the seek bar settings below.
        if (parameter.isBrush) {
            return new BrushesView(getContext());
        }
        SeekBarView parameterView;
        // Labelled bars are used for the Gaussian blur and for any filter with more than one
        // parameter; other single-parameter filters show their value on the thumb.
        if (usesLabels(filter)) {
            parameterView = new SeekBarWithLabelsView(getContext());
        } else {
            parameterView = new SeekBarWithThumbTextView(getContext());
        }
        parameterView.setCentered(isCentered(parameter, filter));
        parameterView.setTransitionAtMiddle(isTransitionAtMiddle(filter));
        if (filter == ImageFilter.GAUSSIAN_BLUR) {
            parameterView.setValueEnabled(false);
        }
        return parameterView;
    }

    public GpuFilterController createPresenter(ImageFilter filter) {
        return new GpuFilterController(filter);
    }

    public final boolean usesLabels(ImageFilter filter) {
        return filter == ImageFilter.GAUSSIAN_BLUR || filter.getParameters().length > 1;
    }

    public final boolean isTransitionAtMiddle(ImageFilter filter) {
        return filter == ImageFilter.VIGNETTE;
    }

    public final boolean isCentered(Bounds parameter, ImageFilter filter) {
        // Red eye is never centered and vignette always is; other filters are centered when the
        // default sits inside the range. Example: min 0, max 100, default 50 gives true, default 0
        // gives false.
        return filter != ImageFilter.RED_EYE && (filter == ImageFilter.VIGNETTE || isValueInRange(parameter));
    }

    // True when the default value lies strictly between the minimum and the maximum
    public final boolean isValueInRange(Bounds parameter) {
        // Both gaps must exceed 0.001, so a default within 0.001 of either bound counts as lying
        // on it.
        return parameter.defaultValue - parameter.min > 0.001f && parameter.max - parameter.defaultValue > 0.001f;
    }

    public final void onParameterChanged(int parameterIndex, Float value) {
        applyParameter(parameterIndex, value);
    }

    public void applyParameter(int parameterIndex, Float value) {
        presenter.setValue(parameterIndex, value);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageFilter filter = getFilterType();
        presenter = createPresenter(filter);
        setTool(presenter);

        addParameterViews(filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_editing_filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container = (ViewGroup) ViewFinder2.find(view, R.id.image_editing_filter_layout);

        // A panel from the effects menu with at most two parameters gets the fixed effects menu
        // height; panels with more parameters keep the layout's own height.
        if (isFromEffects() && getFilterType().getParameters().length <= 2) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.image_editing_effects_menu_height);
            container.setLayoutParams(params);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * The argument must hold a ImageFilter, or the cast throws.
     */
    public ImageFilter getFilterType() {
        return (ImageFilter) getSerializableArgument("filterType");
    }

    public boolean isFromEffects() {
        // When the argument is absent, false is assumed.
        return getBooleanArgument("fromEffects", false);
    }

    // Gives every seek bar label the width of the widest one
    public final void equalizeSeekBarWidths() {
        List<View> nameViews = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SeekBarWithLabelsView) {
                nameViews.add(((SeekBarWithLabelsView) child).getName());
            }
        }
        // Only SeekBarWithLabelsView children take part, and with one or none there is nothing to
        // align. Example: measured widths 40, 60 and 50 set the first and third to 60, while the
        // widest view keeps its params.
        if (nameViews.size() > 1) {
            View maxView = nameViews.get(0);
            int maxWidth = maxView.getMeasuredWidth();
            for (int i = 1; i < nameViews.size(); i++) {
                View nameView = nameViews.get(i);
                int width = nameView.getMeasuredWidth();
                if (width > maxWidth) {
                    maxView = nameView;
                    maxWidth = width;
                }
            }
            for (View nameView : nameViews) {
                if (nameView != maxView) {
                    ViewGroup.LayoutParams layoutParams = nameView.getLayoutParams();
                    layoutParams.width = maxWidth;
                    nameView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Static helper the layout listener calls to re-run label equalization on the given fragment.
     */
    public static void relayoutSeekBars(ImageFilterFragment fragment) {
        fragment.equalizeSeekBarWidths();
    }

    public static ViewGroup getContainerOf(ImageFilterFragment fragment) {
        return fragment.container;
    }
}
