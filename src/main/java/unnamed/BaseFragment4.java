package unnamed;

import com.brirotix.orbic.R;

/**
 * Base of the editor's tool screens (filters, drawing, frames, memes): the toolbar's apply button
 * runs applyEdit, which hands on to onDone and onEffectsDone (the forms the screens override), and
 * by default commits the tool's edit and closes the screen. The apply button is enabled while
 * setApplyEnabled says so.
 */
public abstract class BaseFragment4 extends ImageEditingFragment {
    public final ActionButton applyButton = new ActionButton(R.layout.action_ok_color_accent, v -> applyEdit());
    /** The tool handed to the activity by setTool. */
    public EditingTool tool;
    /** Whether the tool holds changes that a commit would add to the image. */
    public boolean modified;

    @Override
    public void setTool(EditingTool tool) {
        this.tool = tool;
        super.setTool(tool);
    }

    @Override
    public void refreshToolbar() {
        super.refreshToolbar();
        getToolbar().setActionButtons(applyButton);
    }

    @Override
    public BaseFragment4 getEditorHost() {
        return this;
    }

    public void setApplyEnabled(boolean enabled) {
        applyButton.setEnabled(enabled);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        setChangesPending(modified);
    }

    /** Whether the screen shows the filter's parameter views. */
    public boolean showsParameters() {
        return false;
    }

    /** Sets the tool's filter on the image again, with its current values. */
    public void initFilter() {
        if (tool instanceof GpuFilterController) {
            ((GpuFilterController) tool).applyFilter();
        }
    }

    /** Commits the tool's edit and keeps the tool, so the screen stays open for more. */
    public void applyPendingChanges() {
        if (getEditingActivity() != null) {
            getEditingActivity().commitPendingSource(true);
        }
    }

    public void applyEdit() {
        onDone();
    }

    public void onDone() {
        onEffectsDone();
    }

    public void onEffectsDone() {
        applyChanges();
    }
}
