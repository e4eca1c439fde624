/*
 * Crop tool screen of the image editor. It offers one selectable option per AspectRatio constant,
 * passes the chosen ratio to a CropController, and saves through the hosting editing activity.
 * onCreate fills holders and restores selectedIndex from saved state. The same array backs the
 * adapter built in createAdapter. onActivityCreated then creates the cropper, applies any restored
 * ratio and gives the adapter the image's own size as its custom ratio. It dereferences adapter,
 * so createAdapter must already have run. In wallpaper mode the ratio list is hidden, the crop
 * follows the screen's real size, and the editor saves and finishes once the image loads.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.imageediting.ImageEditingActivity;
import com.brirotix.orbic.R;

public class CropFragment extends ImageEditingFragment {

    /**
     * One entry per AspectRatio constant, at the same index as in values(). The adapter reads this
     * very array, so title changes made in refreshItems appear after notifyDataSetChanged.
     */
    public final CropOption[] holders = new CropOption[AspectRatio.values().length];
    public CropRatioAdapter adapter;
    public CropController cropper;
    /**
     * Index into AspectRatio.values() of the current choice. It starts at 0 and is restored from
     * the saved-state bundle.
     */
    public int selectedIndex;

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ToolbarView bar = getToolbar();
        bar.setTitle(R.string.image_editing_title_crop);
        bar.setNavigationIcon(R.drawable.i_24_nav_back);
        bar.setActionButtons(saveButton);
    }

    /** Save: the crop is committed, then the editor saves its edits and closes. */
    public final ActionButton saveButton = new ActionButton(R.layout.action_save, v -> {
        getEditingActivity().commitPendingSource(false);
        getEditingActivity().saveAndFinish();
    });

    @Override
    public void onImageLoaded() {
        super.onImageLoaded();
        // In wallpaper mode the editor saves as soon as the image has loaded, with no user step.
        // The null check covers a fragment that no longer has an editing activity.
        if(isWallpaperMode()) {
            ImageEditingActivity activity = getEditingActivity();
            if(activity != null) {
                activity.saveAndFinish();
            }
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new CropRatioAdapter(holders);
        return adapter;
    }

    /**
     * Uses the display's real size, which includes system bars. In landscape the axes are swapped:
     * a screen reporting p=(2340,1080) gives CropRatio(1080, 2340), the same as in portrait.
     */
    public final void updateCropSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        CropRatio ratio;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ratio = new CropRatio(p.y, p.x);
        } else {
            ratio = new CropRatio(p.x, p.y);
        }
        cropper.setAspectRatio(ratio);
    }

    public final boolean isWallpaperMode() {
        return getBooleanArgument("wallpaperMode", false);
    }

    public final void onItemSelected(int position, AspectRatio ratio, View view, CropOption option) {
        // Tapping an option beyond the first three that is already selected runs refreshItems,
        // which toggles every AspectRatio and relabels the list.
        if(position > 2 && option.selected.get()) {
            refreshItems();
        }
        // The old index is kept so that both the previously selected row and the newly selected
        // row are redrawn.
        int i = selectedIndex;
        // The new index comes from ratio.getIndex(), while isSelected compares against the adapter
        // position, so the two must agree for the highlight to land on the tapped row.
        selectedIndex = ratio.getIndex();
        cropper.setAspectRatio(ratio.getRatio());
        notifyItemChanges(i);
    }

    public final boolean isSelected(int position) {
        return position == selectedIndex;
    }

    public final Point getImageSize() {
        // inJustDecodeBounds reads only the header, so no bitmap is allocated and just outWidth
        // and outHeight are filled. On a decode error both are -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getImagePath(), options);
        return new Point(options.outWidth, options.outHeight);
    }

    public final void refreshItems() {
        for(AspectRatio ratio: AspectRatio.values()) {
            ratio.toggle();
        }
        for(int i=0; i<AspectRatio.values().length; i++) {
            AspectRatio ratio = AspectRatio.values()[i];
            // After the toggles, titles are reread from each constant so the list shows their
            // current labels.
            holders[i].title = ratio.getLabel(requireContext());
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter shadows the field: the parameter is the previous index and this.selectedIndex
     * is the new one. When they are equal, the same row is notified twice.
     */
    public final void notifyItemChanges(int selectedIndex) {
        adapter.notifyItemChanged(selectedIndex);
        adapter.notifyItemChanged(this.selectedIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cropper = new CropController();
        Point imageSize = getImageSize();
        if(isWallpaperMode()) {
            // A restored non-zero selection, applied next, overrides this screen ratio.
            updateCropSize();
        }
        // Index 0 sets nothing, so the controller keeps its initial ratio, or the screen ratio in
        // wallpaper mode.
        if(selectedIndex != 0) {
            cropper.setAspectRatio(AspectRatio.values()[selectedIndex].getRatio());
        }
        adapter.setCustomRatio(new CropRatio(imageSize.x, imageSize.y));
        setTool(cropper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so selectedIndex stays 0.
        if(savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selectedIndex");
        }
        for(int i=0; i<AspectRatio.values().length; i++) {
            AspectRatio ratio = AspectRatio.values()[i];
            // Copies the loop index into an effectively final local so the two lambdas can capture
            // it.
            int finalI = i;
            holders[i] = new CropOption(ratio.getLabel(requireContext()), null, (v, option) -> onItemSelected(finalI, ratio, v, option), () -> isSelected(finalI));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(isWallpaperMode()) {
            // The ratio is fixed to the screen in wallpaper mode, so the option list is hidden.
            getListView().setVisibility(View.GONE);
        }
    }
}
