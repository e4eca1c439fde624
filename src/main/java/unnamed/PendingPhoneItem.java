/*
 * Adapts MediaItem7 drive entries into pending-invitation rows. getItem looks up each row's views
 * once and wires the dismiss and join clicks to the host fragment. bindView fills in the title,
 * the cover, and the owner's avatar and invitation text, while getSpec supplies a
 * DriveCoverFetcher for the item. One DecorationContext built in the constructor is shared by
 * every row's cover view.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.View;

import com.brirotix.midrive.MiDriveUserLayout;
import com.brirotix.midrive.list.MiDriveListFragment;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.BorderDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderDecorator2;

import java.util.Collections;

public class PendingPhoneItem extends ViewHolderAdapter<PendingPhoneItem.ViewHolder, MediaItem7> {
    public final MiDriveListFragment host;
    /**
     * Ends up as the context that owns the decorator array, and getItem hands it to each cover
     * view.
     */
    public MediaItemDecorator.DecorationContext sharedState;

    public PendingPhoneItem(MiDriveListFragment host) {
        super(R.layout.midrive_pending_phone_item);
        this.host = host;
        sharedState = new MediaItemDecorator.DecorationContext(host.getContext());
        MediaItemDecorator.DecorationContext decorationContext = new MediaItemDecorator.DecorationContext(host.getContext());
        sharedState = decorationContext;
        // All three decorators get the same context and are registered in the order placeholder,
        // bitmap, border.
        decorationContext.setDecoratorArray(new MediaItemDecorator[]{
                new PlaceholderDecorator2(decorationContext),
                new BitmapDecorator(sharedState, false),
                new BorderDecorator(sharedState, true)
        });
    }
    public static class ViewHolder {
        public TextView name;
        public TextView invitationText;
        public MiDriveUserLayout inviterAvatar;
        public View dismiss;
        public View join;
        public MediaItemView cover;
        public View joinLayout;
    }

    private void onDismissClick(View view) {
        // consumeData from the base adapter receives the clicked view and the host callback; a
        // dismiss goes to onItemSwiped.
        consumeData(view, host::onItemSwiped);
    }

    private void onJoinClick(View view) {
        // This is attached to joinLayout in getItem, so clicks on that layout are routed to
        // onItemAttached.
        consumeData(view, host::onItemAttached);
    }

    @Override
    public ViewHolder getItem(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.name = convertView.findViewById(R.id.phone_pending_midrive_name);
        holder.invitationText = convertView.findViewById(R.id.phone_pending_midrive_invitation_text);
        holder.join = convertView.findViewById(R.id.phone_pending_midrive_join);
        holder.joinLayout = convertView.findViewById(R.id.phone_join_midrive_layout);
        holder.dismiss = convertView.findViewById(R.id.phone_midrive_pending_dismiss);
        holder.inviterAvatar = convertView.findViewById(R.id.phone_pending_midrive_inviter_avatar);
        holder.cover = convertView.findViewById(R.id.phone_pending_midrive_cover);
        // Only dismiss and joinLayout get click listeners here, and the cover and avatar are left
        // disabled.
        holder.cover.setEnabled(false);
        holder.inviterAvatar.setEnabled(false);
        holder.dismiss.setOnClickListener(this::onDismissClick);
        holder.joinLayout.setOnClickListener(this::onJoinClick);
        // Every tag in the invitation text becomes a bold StyleSpan, because createBoldSpan
        // ignores the tag name.
        holder.invitationText.setTagHandler(new HtmlTagHandler2(PendingPhoneItem::createBoldSpan));

        holder.cover.setForeground(DrawableLoader.getDrawable(host.getContext(), R.drawable.i_199_midrive_placeholder));
        holder.cover.setSharedState(sharedState);
        holder.cover.setScaleToViewSize(false);
        return holder;
    }

    public static Object createBoldSpan(String name) {
        return new StyleSpan(Typeface.BOLD);
    }

    @Override
    public MediaSource2 getSpec(MediaItem7 item) {
        // Wraps the item in a new DriveCoverFetcher on each call.
        return new DriveCoverFetcher(item);
    }

    @Override
    public void bindView(View convertView, ViewHolder holder, MediaItem7 modelItem) {
        holder.name.setTextString(modelItem.getTitle());
        holder.cover.setMediaItemInfo(modelItem.getContextMedia());

        // find the owner (user_id == owner_id)
        DriveMember member = null;
        // Takes the first member whose non-null userId equals the owner id; for example, ids null,
        // 7, 42 with owner 42 select the third member.
        for (DriveMember m : modelItem.getSubItems()) {
            Long userId = m.getUserId();
            if (userId != null && userId.longValue() == modelItem.getOwnerId()) {
                member = m;
                break;
            }
        }

        // With no matching owner, the avatar and invitation text are cleared for this item.
        if (member != null && member.getUserId() != null) {
            holder.inviterAvatar.setShowRoles(false);
            holder.inviterAvatar.setUsers(Collections.singletonList(member), false);
            holder.invitationText.setText(FormattedText2.ofResource(R.string.midrive_pending_invitation_text, member.getDisplayName()).wrap());
        } else {
            // Clearing matters because convertView is reused, so the previous item's inviter would
            // otherwise stay visible.
            holder.inviterAvatar.setUsers(Collections.emptyList(), false);
            holder.invitationText.setTextString("");
        }
    }
}
