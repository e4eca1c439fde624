package unnamed;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * The rotate screen: turns the image a quarter left or right, or mirrors it across or up and
 * down. Each tap is committed to the image at once (and can be undone); the apply button closes
 * the screen.
 */
public class RotateFragment extends BaseFragment4 {
    public final SingleEditTool rotateTool = new SingleEditTool();
    public CropOption[] itemViews;

    @Override
    public void refreshToolbar() {
        super.refreshToolbar();
        ToolbarView toolbar = getToolbar();
        toolbar.setTitle(R.string.image_editing_title_rotate);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Quarter turns are clockwise, so a turn to the left is three of them.
        itemViews = new CropOption[]{
                option(R.string.image_editing_rotate_left, R.drawable.i_24_photoedit_rotate_left, new FilterParams(3, false, false)),
                option(R.string.image_editing_rotate_right, R.drawable.i_24_photoedit_rotate_right, new FilterParams(1, false, false)),
                option(R.string.image_editing_flip_horizontal, R.drawable.i_24_photoedit_flip_horizontal, new FilterParams(0, true, false)),
                option(R.string.image_editing_flip_vertical, R.drawable.i_24_photoedit_flip_vertical, new FilterParams(0, false, true)),
        };
    }

    public final CropOption option(int titleRes, int iconRes, EditingItem edit) {
        return new CropOption(FormattedText2.ofResource(titleRes), ResourceLoader.getDrawable(requireContext(), iconRes),
                (view, option) -> commit(edit), () -> false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTool(rotateTool);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new ImageEditingMenuAdapter(itemViews);
    }

    public final void commit(EditingItem edit) {
        rotateTool.setItem(edit);
        applyPendingChanges();
        rotateTool.setItem(null);
    }
}
