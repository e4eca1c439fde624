/*
 * Binds an add-page entry: getItem attaches a click handler that turns on the presenter's add-page
 * mode, and rebindView enables or dims the view.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

public final class AddPageBinder extends ViewHolderAdapter<View, Void> {
    public MiDriveItemsTabletFragment presenter;

    public AddPageBinder(MiDriveItemsTabletFragment presenter) {
        super(R.layout.mi_drive_page_index_add_page);
        this.presenter = presenter;
    }

    private void onAddPageClicked(View view) { presenter.setAddPageMode(true); }

    @Override
    public void rebindView(View viewHolder, View view, Void position) {
        // Enabled only once loading has finished and pages or items exist; a disabled view drops
        // to 40% opacity.
        boolean enabled = !presenter.isLoading() && presenter.hasPagesOrItems();
        view.setEnabled(enabled);
        view.setAlpha(enabled? 1f : .4f);
    }

    @Override
    public View getItem(View view) {
        view.setOnClickListener(this::onAddPageClicked);
        return view;
    }
}
