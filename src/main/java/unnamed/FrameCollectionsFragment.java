package unnamed;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * The frames menu: one entry for each frame collection, which opens the frame screen with that
 * collection's frames.
 */
public class FrameCollectionsFragment extends ImageEditingMenuFragment {
    public CropOption[] itemViews;

    @Override
    public boolean hasSubmenu() {
        return true;
    }

    @Override
    public void refreshToolbar() {
        super.refreshToolbar();
        ToolbarView actionBar = getToolbar();
        actionBar.setTitle(R.string.image_editing_title_frames);
        actionBar.setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameCollectionType[] types = FrameCollectionType.values();
        itemViews = new CropOption[types.length];
        for (int i = 0; i < types.length; i++) {
            final FrameCollection collection = new FrameCollection(types[i]);
            itemViews[i] = new CropOption(collection.getName(),
                    ResourceLoader.getDrawable(requireContext(), R.drawable.i_24_photoedit_frames),
                    (view, option) -> navigateToRoute(FragmentFactories.FrameFactories.frameCollection(collection)),
                    () -> false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMenuList();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new ImageEditingMenuAdapter(itemViews);
    }
}
