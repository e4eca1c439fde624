package unnamed;

import android.content.Context;

import com.brirotix.midrive.list.MiDriveCoverAdapter;
import com.brirotix.orbic.R;

/**
 * Lays out the drives of the tablet drive list as a grid of cards: a drive with an invite key is a
 * pending invitation row, every other drive a cover card. Columns are at least minCardWidth wide.
 * A list that answers a suggestion's buttons shows the loader's current suggestion after "Create new".
 */
public class MiDriveListAdapter extends AnchorScrollHelper<ItemSnapshot> {
    public final MiDriveCoverAdapter coverAdapter;
    public final PendingPhoneItem inviteAdapter;
    public final int spacing;
    public final int minCardWidth;
    public final int cardHeight;
    public final CreateNewItem createItem;
    public final MiDriveSuggestionAdapter suggestionAdapter;

    public MiDriveListAdapter(Context context, MiDriveCoverAdapter coverAdapter, PendingPhoneItem inviteAdapter) {
        this.coverAdapter = coverAdapter;
        this.inviteAdapter = inviteAdapter;
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.mi_drive_left_right_layout_margin);
        this.minCardWidth = Utilities.dpToPxContext(context, 300.0F);
        this.cardHeight = Utilities.dpToPxContext(context, 300.0F);
        this.createItem = new CreateNewItem(coverAdapter.owner::onContentEmpty);
        this.suggestionAdapter = coverAdapter.owner instanceof MiDriveSuggestionHandler
                ? new MiDriveSuggestionAdapter((MiDriveSuggestionHandler) coverAdapter.owner) : null;
    }

    @Override
    public void bindData(LayoutState state, ItemSnapshot data) {
        if (data == null || data.items == null) {
            return;
        }
        int width = state.config.width;
        int columns = Math.max(1, (width - spacing) / (minCardWidth + spacing));
        int cardWidth = (width - spacing * (columns + 1)) / columns;
        int column = 0;
        int top = spacing;
        // Where the list offers creating a drive, its card takes the first cell.
        if (coverAdapter.owner.showCreateMiDrive) {
            state.addItem(createItem, coverAdapter.owner, spacing, top, spacing + cardWidth, top + cardHeight, 0);
            if (++column == columns) {
                column = 0;
                top += cardHeight + spacing;
            }
        }
        if (suggestionAdapter != null && data.current != null) { // a row of its own
            top += column == 0 ? 0 : cardHeight + spacing;
            column = 0;
            state.addItem(suggestionAdapter, data.current, spacing, top, width - spacing, top + cardHeight, 0);
            top += cardHeight + spacing;
        }
        for (MediaItem7 drive : data.items) {
            int left = spacing + column * (cardWidth + spacing);
            if (drive.getInviteKey() != null) {
                state.addItem(inviteAdapter, drive, left, top, left + cardWidth, top + cardHeight, 0);
            } else {
                state.addItem(coverAdapter, drive, left, top, left + cardWidth, top + cardHeight, 0);
            }
            if (++column == columns) {
                column = 0;
                top += cardHeight + spacing;
            }
        }
        state.setExtraFromViewport(state.config.height);
    }
}
