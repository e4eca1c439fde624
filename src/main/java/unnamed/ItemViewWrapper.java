package unnamed;

import android.view.View;

import com.brirotix.ui.listview.ListView;

/**
 * Every accessor forwards to host, and no state is kept besides it.
 */
public class ItemViewWrapper extends SelectionBase {

    public ItemViewWrapper(Host host) {
        super(host);
        this.host = host;
    }

    public boolean isActive() {
        return host.isActive();
    }

    public MediaItem2 getPresenter2() {
        return this.host.getSelectedItem();
    }

    public Host getHost() {
        return this.host;
    }

    public long getId() {
        return this.host.getId();
    }

    public long getMiDriveId() {
        return this.host.getMiDriveId();
    }

    public String getTitle() {
        return this.host.getTitle();
    }

    public View getContentView() {
        return this.host.getScrollableView();
    }

    /** The add-section mode (TextCardController lays its panel and bar out for it). */
    public boolean isLoading() { return this.host.isAddingSection(); }

    /** The add-text-card mode (TextCardController lays its panel and bar out for it). */
    public boolean isSelected() {
        return this.host.isAddingText();
    }
    public boolean isHidden() {
        return this.host.isHidden();
    }
    public boolean isPinned() { return this.host.hasCachedContent(); }
    public boolean isExpanded() {
        return this.host.isExpanded();
    }
    public void refresh() { this.host.refresh(); }

    public boolean isSimplified() {
        return this.host.isOffline();
    }

    public boolean isSearching() {
        return this.host.isSearching();
    }

    public boolean isReordering() {
        return this.host.isReordering();
    }

    public boolean canEdit() {
        return this.host.canEdit();
    }

    public boolean isSelecting() {
        return this.host.isSelectionEnabled();
    }

    /** A mode that sets the bar itself (adding a text card or a section, TextCardController). */
    public boolean isEditing() {
        return this.host.isAddingText() || this.host.isAddingSection();
    }

    /** Runs the action once the host is ready for it. */
    public void runSafely(Runnable action) {
        this.host.runWhenReady(action);
    }

    public boolean isReady() {
        return this.host.isReady();
    }

    public ListView getListView() {
        return this.host.getListView();
    }

    /**
     * Public and assigned after super(host). Reassigning it redirects every accessor, but not what
     * the superclass was given.
     */
    public Host host;
}
