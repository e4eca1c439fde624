/*
 * Lists image filters in an editor menu and tracks which one is selected. When the activity is
 * created, the shared filter array is sorted by the app locale, keeping the first entry in place.
 * Each filter then becomes a list item whose click and selection callbacks point back to this
 * fragment. Picking a new item previews it through a GPU filter tool. Picking the selected item
 * again opens a parameter screen. The selection survives recreation through the saved-state
 * bundle, and the toolbar title, navigation icon and action button all follow it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.app.AppLocale;
import com.brirotix.orbic.R;

import java.text.Collator;
import java.util.Arrays;

public class ColorFilterFragment extends EditorMenuFragment {

    /**
     * Static and sorted in place in onActivityCreated, so every instance shares one order. Index 0
     * must stay NONE because the sort starts at 1.
     */
    public static final ImageFilter[] FILTERS = {
            ImageFilter.NONE,
            ImageFilter.BOLD,
            ImageFilter.BROWNS,
            ImageFilter.CALM,
            ImageFilter.CGA_COLORSPACE,
            ImageFilter.CLASSIC,
            ImageFilter.COLOR_INVERT,
            ImageFilter.COOL,
            ImageFilter.CRISP,
            ImageFilter.CROSSHATCH,
            ImageFilter.DAYLIGHT,
            ImageFilter.DESERT,
            ImageFilter.DIM,
            ImageFilter.DRAMA,
            ImageFilter.FADE,
            ImageFilter.FALSE_COLOR,
            ImageFilter.FIFTY_SHADES,
            ImageFilter.FOSSIL,
            ImageFilter.GRAYSCALE,
            ImageFilter.HAZE,
            ImageFilter.HIGH_CONTRAST,
            ImageFilter.ICE,
            ImageFilter.INTENSE,
            ImageFilter.K2,
            ImageFilter.KUWAHARA,
            ImageFilter.LITHO,
            ImageFilter.LOMO,
            ImageFilter.MELLOW,
            ImageFilter.MERCURY,
            ImageFilter.METALIC,
            ImageFilter.NIRVANA,
            ImageFilter.NO_GREEN,
            ImageFilter.PARTY,
            ImageFilter.POLA_669,
            ImageFilter.POSTERIZE,
            ImageFilter.PURPLE_RAIN,
            ImageFilter.SANGUINE,
            ImageFilter.SEPIA,
            ImageFilter.SMOOTH,
            ImageFilter.SMOOTH_TOON,
            ImageFilter.SUBTLE,
            ImageFilter.SUNNY,
            ImageFilter.TEAL,
            ImageFilter.TERRA_BLUES,
            ImageFilter.TOON,
            ImageFilter.VELVET,
            ImageFilter.VINTAGE,
            ImageFilter.WOOD,
    };

    /**
     * Filled in onActivityCreated in the same order as FILTERS, so one position indexes both
     * arrays.
     */
    public final InvitationContext[] filterItems;
    public final ActionButton actionButton;
    /**
     * -1 means nothing is selected; any other value is an index into filterItems.
     */
    public int selectedPosition;
    public EffectsMenuAdapter adapter;

    public ColorFilterFragment() {
        this.filterItems = new InvitationContext[FILTERS.length];
        this.selectedPosition = -1;
        this.actionButton = new ActionButton(R.layout.action_ok_color_accent, view -> {
            onActionButtonClicked(view);
        });
    }

    private void onActionButtonClicked(View view) {
        // With nothing selected, or with NONE selected, the host state is cleared instead of
        // applying a filter.
        if (selectedPosition < 0 || filterItems[selectedPosition].session == ImageFilter.NONE) {
            clearHostState();
        } else {
            applyChanges();
        }
    }

    @Override
    public void updateToolbar() {
        super.updateToolbar();
        ToolbarView toolbarView = getToolbar();
        boolean selected = selectedPosition != -1;
        toolbarView.setTitle(buildTitle());
        // Shows a cross icon while a filter is selected and a back icon otherwise.
        toolbarView.setNavigationIcon(selected ? R.drawable.i_24_nav_cross : R.drawable.i_24_nav_back);
        toolbarView.setActionButtons(actionButton);
        actionButton.setEnabled(selected);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // The adapter gets the item array itself, so entries filled in later by onActivityCreated
        // appear once it is notified there.
        adapter = new EffectsMenuAdapter(getItemId(), filterItems);
        return adapter;
    }

    public final FormattedText2 buildTitle() {
        int pos = selectedPosition;
        if (pos >= 0) {
            return FormattedText2.ofResource(R.string.image_editing_title_effects_filter_selected, filterItems[pos].session.getDisplayName(requireContext()));
        }
        return FormattedText2.ofResource(R.string.image_editing_title_effects);
    }

    public final int compareFilters(Collator collator, ImageFilter left, ImageFilter right) {
        // Compares the filters' sort keys with the locale collator, so the order follows the app
        // locale and not plain string order.
        return collator.compare(left.getSortKey(requireContext()), right.getSortKey(requireContext()));
    }

    public final boolean isSelected(int position) {
        return this.selectedPosition == position;
    }

    public final void onFilterSelected(int position, InvitationContext item) {
        // position is the tapped row; item is not used.
        ImageFilter targetFilter = this.filterItems[position].session;
        Bounds[] targetSteps = targetFilter.getParameters();
        if (position == this.selectedPosition) {
            // Tapping the selected row again opens the parameter screen only if the filter has
            // parameters; otherwise nothing happens.
            if (targetSteps.length > 0) {
                navigateToRoute(FragmentFactories.EffectFactories.effectFilterFragment(targetFilter));
            }
        } else {
            int oldPos = this.selectedPosition;
            this.selectedPosition = position;
            // The old and new rows are both refreshed so their selected look updates. On the first
            // pick, oldPos is -1.
            this.adapter.notifyItemChanged(oldPos);
            this.adapter.notifyItemChanged(this.selectedPosition);
            this.setTool(new GpuFilterController(targetFilter));
            invalidate();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the items are built so the preview tool below can be set for the
            // restored filter.
            selectedPosition = savedInstanceState.getInt("selectedPosition", -1);
        }
        Collator collator = Collator.getInstance(AppLocale.getLocale(requireContext()));
        // The first entry (no filter) stays in front; the rest is sorted by name.
        Arrays.sort(FILTERS, 1, FILTERS.length, (lhs, rhs) -> compareFilters(collator, lhs, rhs));

        for (int i = 0; i < FILTERS.length; ++i) {
            final ImageFilter filter = FILTERS[i];
            // Each lambda captures its own index, so each item's isSelected checks its own
            // position.
            final int index = i;
            this.filterItems[i] = new InvitationContext(filter.getDisplayName(requireContext()), filter,
                    (position, item) -> onFilterSelected(position, item), () -> isSelected(index),
                    filter.getThumbnail(requireContext()));
        }
        // Re-applies the preview for a selection restored from saved state.
        if (selectedPosition != -1) {
            setTool(new GpuFilterController(filterItems[selectedPosition].session));
        }
        // An adapter made by an earlier createAdapter still shows the old contents, so it is told
        // that every item changed.
        if (adapter != null) {
            adapter.setItemId(getItemId());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a real selection is saved; a missing key restores to the default of -1.
        if (selectedPosition != -1) {
            outState.putInt("selectedPosition", selectedPosition);
        }
    }

}
