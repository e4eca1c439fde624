package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.imageediting.ImageEditingActivity;
import com.brirotix.orbic.R;

/**
 * Base of the image editor's screens, shown in the editor's menu route under the image. A screen
 * hands its tool to the editing activity (setTool), which attaches it to the image; applying
 * commits the tool's edit to the activity's undo stack, and closing goes back one step in the
 * route. The toolbar is the activity's bar, set up again in each update pass. Screens with a menu
 * (createAdapter gives an adapter) show it in a horizontal list.
 *
 * The toolbar hook stands under three names, as the screens call it: updateToolbar hands on to
 * setupToolbar, which hands on to refreshToolbar, so an override of any of them takes part.
 */
public abstract class ImageEditingFragment extends RoutedFragment {
    public RecyclerView listView;
    /** Whether the screen holds edits that are not applied yet. */
    public boolean changesPending;
    public boolean navigationEnabled = true;

    public ImageEditingActivity getEditingActivity() {
        return getActivity() instanceof ImageEditingActivity ? (ImageEditingActivity) getActivity() : null;
    }

    /** Hands the tool to the activity, which attaches it to the image once that is loaded. */
    public void setTool(EditingTool tool) {
        ImageEditingActivity activity = getEditingActivity();
        if (activity != null) {
            activity.setPendingSource(tool);
        }
    }

    /** Commits the tool's edit and closes the screen. */
    public void applyChanges() {
        ImageEditingActivity activity = getEditingActivity();
        if (activity != null) {
            activity.commitPendingSource(false);
        }
        clearHostState();
    }

    /** Closes the screen and drops its tool with what it has not applied. */
    public void closeEditor() {
        ImageEditingActivity activity = getEditingActivity();
        if (activity != null) {
            activity.clearPendingSource();
        }
        clearHostState();
    }

    /** The path of the image being edited. */
    public String getImagePath() {
        ImageEditingActivity activity = getEditingActivity();
        return activity != null ? activity.getOutputPath() : null;
    }

    /** The composite edit that is open, into which the screen's edits go; null when none is. */
    public ListenerDispatcher getFilterChain() {
        ImageEditingActivity activity = getEditingActivity();
        return activity != null ? activity.getCompositeEdit() : null;
    }

    public boolean isLocked() {
        ImageEditingActivity activity = getEditingActivity();
        return activity != null && activity.locked;
    }

    public ImageEditingFragment getEditorHost() {
        return this;
    }

    public ImageEditingFragment getToolHost() {
        return this;
    }

    public void setChangesPending(boolean changesPending) {
        this.changesPending = changesPending;
    }

    public void setNavigationEnabled(boolean enabled) {
        navigationEnabled = enabled;
        View.OnClickListener listener = enabled ? v -> onNavigationClicked() : null;
        getToolbar().setNavigationBtnClickListener(listener);
    }

    @Override
    public ToolbarView getToolbar() {
        ImageEditingActivity activity = getEditingActivity();
        return activity != null ? activity.getActionBarView() : super.getToolbar();
    }

    public void updateToolbar() {
        setupToolbar();
    }

    public void setupToolbar() {
        refreshToolbar();
    }

    /** Clears what the previous screen left in the bar; the navigation button runs onNavigationClicked. */
    public void refreshToolbar() {
        ToolbarView toolbar = getToolbar();
        toolbar.setCustomLayout(null);
        toolbar.setActionButtons();
        toolbar.setNavigationBtnClickListener(navigationEnabled ? v -> onNavigationClicked() : null);
    }

    /** The navigation button closes the screen unless the subclass handles it. */
    public void onNavigationClicked() {
        clearHostState();
    }

    /** Runs after the toolbar in each update pass. */
    public void onInvalidated() {
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        updateToolbar();
        onInvalidated();
    }

    /** The image has been loaded into the editor. */
    public void onImageLoaded() {
    }

    /** The menu's adapter; null for screens without a menu. */
    public RecyclerView.Adapter createAdapter() {
        return null;
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void initMenuList() {
        if (listView != null && listView.getAdapter() == null) {
            listView.setAdapter(createAdapter());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_editing_menu_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list);
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            listView.setAdapter(createAdapter());
        }
    }
}
