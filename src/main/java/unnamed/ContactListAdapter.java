/*
 * Lists contacts as rows with an avatar, a name, a subtitle and an invite control chosen by the
 * kind of contact. A contact with an email shows a check icon that toggles it through the
 * listener; one with only a phone shows an SMS invite button, swapped for a progress view while
 * the listener reports an invite in progress; one with neither gets no control. Rows share one
 * decoration context built lazily from the first row, and setSelectedIds supplies the set read on
 * every bind.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.AvatarDecorator;
import com.brirotix.ui.mediaitem.AvatarRenderer;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CircleOverlayRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.RingRenderer;

import java.util.Collection;

public final class ContactListAdapter extends ViewHolderAdapter<ContactListAdapter.ContactViewHolder, Contact> {
   
    /**
     * Null until the first getItem; every avatar then uses the same context and decorator array.
     */
    public MediaItemDecorator.DecorationContext sharedState;
    
    /**
     * Read by id on each bind of an email contact, so it must be set before such a row is bound.
     */
    public Collection<String> selectedIds;
    
    public final ContactListAdapterListener listener;
    
    public ContactListAdapter(ContactListAdapterListener listener) {
        super(R.layout.midrive_contact_list_item);
        this.listener = listener;
    }
    
    public void setSelectedIds(Collection<String> selected) {
        this.selectedIds = selected;
    }

    @Override
    public ContactListAdapter.ContactViewHolder getItem(View detail) {
        ContactListAdapter.ContactViewHolder holder = new ContactListAdapter.ContactViewHolder();
        holder.itemView = detail.findViewById(R.id.media_viewer_contact_layout);
        holder.avatar = detail.findViewById(R.id.midrive_contact_avatar);
        holder.nameText = detail.findViewById(R.id.midrive_contact_name);
        holder.subtitleText = detail.findViewById(R.id.midrive_contact_subtitle);
        holder.inviteEmailIcon = detail.findViewById(R.id.midrive_invite_email_icon);
        holder.inviteSmsLayout = detail.findViewById(R.id.midrive_invite_sms_layout);
        holder.inviteSmsButton = detail.findViewById(R.id.midrive_invite_sms_invite);
        holder.inviteSmsProgress = detail.findViewById(R.id.midrive_invite_sms_progress);
        
        if (sharedState == null) {
            // 24 dp converted with the listener's resources, e.g. about 72 px at a density of 3;
            // used as the avatar decorator's icon size.
            final int imageSizePx = Utilities.dpToPx(listener.getResources(), 24.0F);
            sharedState = new MediaItemDecorator.DecorationContext(detail.getContext());
            MediaItemDecorator avatarRenderer = new AvatarRenderer(sharedState);
            MediaItemDecorator circleOverlayRenderer = new CircleOverlayRenderer();
            MediaItemDecorator bitmapRenderer = new BitmapDecorator(sharedState, false)
                    .withBlendMode(PorterDuff.Mode.SRC_IN);
            MediaItemDecorator iconRenderer = new AvatarDecorator(sharedState, imageSizePx)
                    .withBlendMode(PorterDuff.Mode.SRC_IN);
            MediaItemDecorator ringRenderer = new RingRenderer(sharedState)
                    .setAlwaysVisible(false);
            MediaItemDecorator[] renderers = new MediaItemDecorator[]{
                    avatarRenderer, circleOverlayRenderer, bitmapRenderer, iconRenderer, ringRenderer};
            
            sharedState.setDecoratorArray(renderers);
        }
        holder.avatar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.avatar.setSharedState(sharedState);
        
        return holder;
    }
    
    @Override
    public void rebindView(View detail, ContactListAdapter.ContactViewHolder holder, final Contact contact) {
        // Asked once per bind; only the phone branch uses it.
        final boolean isInviting = listener.isInvitingContact(contact);
        // Formatted values are preferred and the raw field is the fallback, here for the name and
        // below for the email or phone subtitle.
        holder.nameText.setTextString(contact.formattedName != null ? contact.formattedName : contact.name);
        // Email wins over phone: a contact with both gets the check icon and no SMS button.
        if (!TextUtils.isEmpty(contact.email)) {
            holder.subtitleText.setTextString(contact.formattedEmail != null ? contact.formattedEmail : contact.email);
            holder.inviteSmsLayout.setVisibility(View.GONE);
            holder.inviteEmailIcon.setVisibility(View.VISIBLE);
            // A selected contact gets the filled check with its tint removed; an unselected one
            // gets the outline check tinted gray.
            if (selectedIds.contains(contact.id)) {
                holder.inviteEmailIcon.setImageDrawable(DrawableLoader.getDrawable(holder.itemView.getContext(), R.drawable.i_24_other_check_fill));
                holder.inviteEmailIcon.setColorFilter(null);
            } else {
                holder.inviteEmailIcon.setImageDrawable(DrawableLoader.getDrawable(holder.itemView.getContext(), R.drawable.i_24_other_check));
                holder.inviteEmailIcon.setColorFilter(ColorCompat.getColor(detail.getContext(), R.color.gray));
            }
            holder.inviteSmsLayout.setVisibility(View.GONE);
            // The whole row and the icon both toggle the contact through the same listener.
            holder.itemView.setOnClickListener(emailClickListener);
            holder.inviteEmailIcon.setOnClickListener(emailClickListener);
        } else if (!TextUtils.isEmpty(contact.phone)) {
            holder.subtitleText.setTextString(contact.formattedPhone != null ? contact.formattedPhone : contact.phone);
            holder.inviteSmsLayout.setVisibility(View.VISIBLE);
            holder.inviteEmailIcon.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps both views holding their space while they swap.
            holder.inviteSmsButton.setVisibility(isInviting ? View.INVISIBLE : View.VISIBLE);
            holder.inviteSmsProgress.setVisibility(isInviting ? View.VISIBLE : View.INVISIBLE);
            holder.inviteSmsButton.setOnClickListener(smsInviteClickListener);
            // The row click is cleared because a recycled view may still carry the email listener.
            holder.itemView.setOnClickListener(null);
        } else {
            // Visibility and listeners are reset here too, since a recycled row may come from
            // either branch.
            holder.subtitleText.setText("");
            holder.inviteSmsLayout.setVisibility(View.GONE);
            holder.inviteEmailIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
        
        // Without a photo id the item info is not replaced but the thumbnail is switched off,
        // leaving the initial set below.
        final boolean hasAvatar = !StringUtils.isEmpty(contact.photoId);
        if (hasAvatar) {
            holder.avatar.setICItemInfo(new ContactSource(contact.id, contact.photoId));
        }
        holder.avatar.setShouldShowThumbnail(hasAvatar);
        holder.avatar.setText(getInitial(contact));
    }
    
    /**
     * The source falls back from name to email to phone. If all three are empty, or the first
     * character is not a letter, a single space is returned, e.g. "+1
     * 555…" → " ".
     */
    public final String getInitial(Contact contact) {
        // Only name and email are tested for emptiness; the phone is taken as it is and checked on
        // the next line, e.g. name "", email "", phone "Bo" gives getInitials("Bo").
        final String str = StringUtils.isEmpty(contact.name) ? StringUtils.isEmpty(contact.email) ? contact.phone : contact.email : contact.name;
        return !StringUtils.isEmpty(str) && Character.isLetter(str.charAt(0)) ? Utilities.getInitials(str) : " ";
    }
    
    public final View.OnClickListener smsInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Contact contact = getData(v);
            // Clicks on rows with no bound contact or no phone do nothing.
            if (contact != null && contact.phone !=  null) {
                listener.startInvite(contact);
            }
        }
    };
    
    public final View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Contact contact = getData(v);
            // The icon changes only when the row is bound again, since rebindView is what reads
            // selectedIds.
            if (contact != null && contact.email !=  null) {
                listener.toggleContact(contact);
            }
        }
    };
    
    public static class ContactViewHolder {
        public View itemView;
        public MediaItemView avatar;
        public TextView nameText;
        public TextView subtitleText;
        public ImageButton inviteEmailIcon;
        public View inviteSmsLayout;
        public View inviteSmsButton;
        public View inviteSmsProgress;
    }
    
}
