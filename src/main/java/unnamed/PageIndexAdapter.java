/*
 * Recycler adapter that lists pages, each row a title with a swipe-open menu holding edit and
 * delete buttons. getItem builds a holder for each inflated row and wires its listeners once.
 * bindView refreshes the row from the item and from the presenter's state. Each click looks its
 * item up from the view through getData and forwards it to the presenter. A title click goes
 * through createItemClickListener, which records an analytics event and hands the item to the
 * presenter acting as ItemActionHandler.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.SwipeView;
import com.brirotix.ui.components.TextView;

public final class PageIndexAdapter extends BaseRecyclerAdapter<PageIndexAdapter.ViewHolder, PageIndexItem> {
    public final DrivePresenter presenter;

    public final View.OnClickListener itemClickListener;

    public class ViewHolder {
        public TextView titleView;
        public View editLayout;
        public View editButton;
        public View deleteButton;
        public SwipeView swipeView;
    }

    public PageIndexAdapter(DrivePresenter presenter) {
        super(R.layout.mi_drive_page_index_item);

        this.presenter = presenter;

        // The presenter serves as the ItemActionHandler, and this one listener instance is shared
        // by every row.
        itemClickListener = createItemClickListener(presenter);
    }

    @Override
    public ViewHolder getItem(View view) {
        // Runs once per inflated row to wire listeners. Per-item state is set in bindView.
        ViewHolder holder = new ViewHolder();

        holder.titleView = (TextView) view.findViewById(R.id.mi_drive_page_item);
        holder.editLayout = view.findViewById(R.id.mi_drive_page_edit_layout);
        holder.swipeView = (SwipeView) view.findViewById(R.id.mi_drive_page_item_layout);

        holder.titleView.setOnClickListener(itemClickListener);

        holder.editButton = view.findViewById(R.id.mi_drive_page_edit);
        holder.editButton.setOnClickListener(v -> onEditClick(v));

        holder.deleteButton = view.findViewById(R.id.mi_drive_page_delete);
        holder.deleteButton.setOnClickListener(v -> onDeleteClick(v));

        // The whole row is the swipe area and editLayout is the menu revealed behind it; the open
        // threshold is 48dp converted to pixels.
        holder.swipeView.setSwipeAreaView(view);
        holder.swipeView.setModal(true);
        holder.swipeView.setMenuView(holder.editLayout);
        holder.swipeView.setOpenThreshold(Utilities.dpToPx(view.getResources(), 48f));
        holder.swipeView.setSwipeListener(new SwipeView.SwipeListener() {
            @Override
            public void onSwipeStart(@NonNull SwipeView v) {
                // The title stays selected and editLayout visible while the swipe view is engaged;
                // onSwipeDetached reverts both.
                holder.titleView.setSelected(true);
                holder.editLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwipeDetached(@NonNull SwipeView v) {
                holder.titleView.setSelected(false);
                holder.editLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeStateChanged(@NonNull SwipeView v, boolean aboveThreshold, boolean settled) {

            }

            @Override
            public void onSwipePositionChanged(@NonNull SwipeView v, float position) {

            }
        });

        // A long press opens the swipe menu without a drag, and returning true consumes the event
        // so no click follows.
        holder.titleView.setOnLongClickListener(v -> onItemLongClick(holder, v));

        return holder;
    }

    public static boolean onItemLongClick(ViewHolder holder, View view) {
        holder.swipeView.open();
        return true;
    }

    private void onEditClick(View view) {
        // Rows are reused, so the item is looked up from the clicked view at click time rather
        // than captured in getItem; a null lookup does nothing.
        PageIndexItem item = getData(view);
        if (item == null) {
            return;
        }

        presenter.showEditPageDialog(item.id, item.title);
    }

    private void onDeleteClick(View view) {
        PageIndexItem item = getData(view);
        if (item == null) {
            return;
        }

        // Passes the number of entries in the page along with its id.
        presenter.showDeletePageDialog(item.id, item.items.size());
    }

    @Override
    public void bindView(View view, ViewHolder holder, @NonNull PageIndexItem item) {
        // A recycled row whose shown text differs from the new title now holds another page.
        if (!holder.titleView.getText().equals(item.title)) {
            // The view now shows another title, so its swipe menu is closed at once.
            holder.swipeView.closeImmediately();
        }

        holder.titleView.setTextString(item.title);

        // The row is activated when its id matches the presenter's current item id; item.id is
        // unboxed here, so it must not be null.
        view.setActivated(presenter.getCurrentItemId() == item.id.longValue());
        view.setEnabled(item.visible);
        view.setAlpha(item.visible ? 1f : 0.5f);

        // Delete is hidden while only one page exists, so the last page cannot be removed from
        // this row.
        holder.deleteButton.setVisibility(presenter.getPageList().pages.size() > 1 ? View.VISIBLE : View.GONE);

        // Swiping works only when editing is enabled and the item is visible; hidden items are
        // also drawn at half opacity and disabled.
        holder.swipeView.setSwipeEnabled(presenter.isEditingEnabled() && item.visible);

        // In read-only mode both buttons stay visible but are disabled and dimmed to 40%.
        holder.deleteButton.setEnabled(!presenter.isReadOnly());
        holder.deleteButton.setAlpha(presenter.isReadOnly() ? 0.4f : 1f);
        holder.editButton.setEnabled(!presenter.isReadOnly());
        holder.editButton.setAlpha(presenter.isReadOnly() ? 0.4f : 1f);
    }

    /**
     * The analytics event is recorded, and the handler called, only when the clicked row has an
     * item.
     */
    public final void onItemClick(ItemActionHandler<PageIndexItem> handler, View view) {
        PageIndexItem item = getData(view);
        if (item == null) {
            return;
        }

        Analytics.trackNavigateToSection();
        handler.onItemSelected(item);
    }

    public final View.OnClickListener createItemClickListener(ItemActionHandler<PageIndexItem> handler) {
        return v -> onItemClick(handler, v);
    }
}
