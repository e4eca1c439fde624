/*
 * Adjustment submenu of the image editor: one menu entry per filter, and each entry opens that
 * filter's own screen. onCreate builds the entries from two parallel arrays. Each entry's active
 * check reads a set that is rebuilt from the current filter chain whenever the toolbar refreshes.
 * A non-empty set marks changes as pending on the editor host and swaps the back icon for a cross.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

import java.util.HashSet;
import java.util.Set;

public class PhotoAdjustFragment extends ImageEditingMenuFragment {

    /**
     * Paired by position with adjustIcons in onCreate, so both arrays must stay the same length
     * and order. itemViews is also sized from this array.
     */
    public static final ImageFilter[] adjustments = {
            ImageFilter.BRIGHTNESS,
            ImageFilter.GAMMA,
            ImageFilter.CONTRAST,
            ImageFilter.EXPOSURE,
            ImageFilter.WARMTH,
            ImageFilter.SATURATION,
            ImageFilter.SHADOWS,
            ImageFilter.HIGHLIGHTS,
            ImageFilter.HUE,
            ImageFilter.RGB,
    };

    /**
     * Each entry is the icon for the filter at the same index in adjustments.
     */
    public static final int[] adjustIcons = {
            R.drawable.i_24_photoedit_brightness,
            R.drawable.i_24_photoedit_gamma,
            R.drawable.i_24_photoedit_contrast,
            R.drawable.i_24_photoedit_exposure,
            R.drawable.i_24_photoedit_warmth,
            R.drawable.i_24_photoedit_saturation,
            R.drawable.i_24_photoedit_shadows,
            R.drawable.i_24_photoedit_highlights,
            R.drawable.i_24_photoedit_tint,
            R.drawable.i_24_photoedit_rgb,
    };

    /**
     * Filled in onCreate. The adapter receives this same array, so the entries must exist before
     * createAdapter runs.
     */
    public final CropOption[] itemViews = new CropOption[PhotoAdjustFragment.adjustments.length];

    /**
     * Rebuilt on each toolbar refresh and read by every entry's active check.
     */
    public Set<ImageFilter> activeAdjustments = new HashSet<>();

    @Override
    public boolean hasSubmenu() {
        return true;
    }

    @Override
    public void refreshToolbar() {
        super.refreshToolbar();

        final ToolbarView actionBar = getToolbar();
        actionBar.setTitle(R.string.image_editing_title_adjust);
        // The set is rebuilt before anyActive is computed, so the pending flag and navigation icon
        // reflect the current chain.
        this.collectActiveAdjustments();
        final boolean anyActive = !activeAdjustments.isEmpty();

        getEditorHost().setChangesPending(anyActive);
        actionBar.setNavigationIcon(anyActive ? R.drawable.i_24_nav_cross : R.drawable.i_24_nav_back);
    }

    @Override
    public void onNavigationPressed() {
        this.clearHostState();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new ImageEditingMenuAdapter(itemViews);
    }

    public final void onAdjustClicked(final ImageFilter adjust, View view, CropOption provider) {
        // Only the filter is used; the view and provider passed in are ignored.
        navigateToRoute(FragmentFactories.FilterFactories.filterFragment(adjust));
    }

    public final boolean isAdjustActive(ImageFilter filter) {
        return activeAdjustments.contains(filter);
    }

    public final void collectActiveAdjustments() {
        ListenerDispatcher dispatcher = this.getFilterChain();
        // Without a filter chain the previous set is kept as it was, not cleared.
        if(dispatcher == null) return;
        activeAdjustments.clear();
        for(EditingItem fx : dispatcher.getListeners()) {
            // Only GpuFilterEffect entries count, and two effects with the same filter collapse
            // into one set member.
            if(!(fx instanceof GpuFilterEffect)) continue;
            GpuFilterEffect effect = (GpuFilterEffect) fx;
            ImageFilter adjustmentType = effect.getFilter();
            activeAdjustments.add(adjustmentType);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu list is built here, after onCreate has already filled itemViews.
        this.initMenuList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int count = adjustments.length;

        for (int i = 0; i < count; i++) {
            final ImageFilter adjust = adjustments[i];
            // requireContext succeeds here because onCreate runs while the fragment is attached.
            Drawable icon = ResourceLoader.getDrawable(this.requireContext(), adjustIcons[i]);
            // adjust is a fresh final local on each pass, so each lambda captures its own filter
            // instead of the last one.
            itemViews[i] = new CropOption(adjust.getDisplayName(this.requireContext()), icon,
                    (view, content) -> onAdjustClicked(adjust, view, content),
                    () -> isAdjustActive(adjust)
            );
        }
    }

}
