/*
 * List adapter for drive members. getItem builds a ViewHolder for each row and, on first use, one
 * DecorationContext that every avatar shares; bindView then fills in the name, activity line,
 * avatar and more button for each DriveMember. The activity line turns the time since last access,
 * corrected by the server offset, into a rounded phrase. Pending members with no user id get a
 * fixed label and are drawn faded. Taps on the more button go back to the owning fragment, whose
 * view mode also decides who gets that button.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.View;

import com.brirotix.app.App;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.AvatarDecorator;
import com.brirotix.ui.mediaitem.AvatarRenderer;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CircleOverlayRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator.DecorationContext;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.MemberRoleBadgeDecorator;
import com.brirotix.ui.mediaitem.RingRenderer;

import java.util.Date;

public class MembersAdapter extends ViewHolderAdapter<MembersAdapter.ViewHolder, DriveMember> {
    /**
     * Pixel padding on every side of each avatar, also handed to the role badge decorator.
     */
    public int badgeMargin;
    public final MiDriveMembersFragment2 owner;
    /**
     * Created by the first getItem call and reused by every later row, so all avatars draw with
     * one decorator stack.
     */
    public DecorationContext sharedState;

    public static class ViewHolder {
        public MediaItemView avatar;
        public TextView activityText;
        public TextView nameText;
        public View moreButton;
    }

    @Override
    public void rebindView(View view, ViewHolder holder, DriveMember item) {
    }

    public MembersAdapter(MiDriveMembersFragment2 membersFragment) {
        super(R.layout.midrive_members_list_item);
        this.owner = membersFragment;
        this.badgeMargin = membersFragment.getResources().getDimensionPixelOffset(R.dimen.mi_drive_user_layout_badge_margin);
    }

    public final FormattedText2 buildActivityText(DriveMember driveMember) {
        // A null user id marks a pending member, which gets a fixed label instead of an activity
        // time.
        if (driveMember.getUserId() == null) {
            return FormattedText.ofResource(R.string.midrive_members_pending_user);
        }
        Date lastAccess = driveMember.getLastAccess();
        if (lastAccess == null) {
            // With no recorded access there is no activity line, and bindView then hides that
            // view.
            return null;
        }
        // The server offset is added to the local elapsed time. Each check below picks the first
        // unit under its cutoff (45 seconds, 45 minutes, 22 hours, 26 days, 11 months). A count of
        // 1 uses a singular string and any other count a plural resource; anything past the month
        // check is shown in years.
        ElapsedTime elapsedTime = new ElapsedTime((System.currentTimeMillis() - lastAccess.getTime()) + ServiceLocator.getInstance().getServerOffset());
        if (elapsedTime.getSeconds() < 45) {
            return FormattedText.ofResource(R.string.midrive_members_activity_few_seconds);
        }
        if (elapsedTime.getMinutes() < 45) {
            return elapsedTime.getMinutes() == 1 ? FormattedText.ofResource(R.string.midrive_members_activity_one_minute) : FormattedText.ofPlural(R.plurals.midrive_members_activity_minutes, elapsedTime.getMinutes(), elapsedTime.getMinutes());
        }
        if (elapsedTime.getHours() < 22) {
            return elapsedTime.getHours() == 1 ? FormattedText.ofResource(R.string.midrive_members_activity_one_hour) : FormattedText.ofPlural(R.plurals.midrive_members_activity_hours, elapsedTime.getHours(), elapsedTime.getHours());
        }
        if (elapsedTime.getDays() < 26) {
            return elapsedTime.getDays() == 1 ? FormattedText.ofResource(R.string.midrive_members_activity_one_day) : FormattedText.ofPlural(R.plurals.midrive_members_activity_days, elapsedTime.getDays(), elapsedTime.getDays());
        }
        if (elapsedTime.getMonths() < 11) {
            return elapsedTime.getMonths() == 1 ? FormattedText.ofResource(R.string.midrive_members_activity_one_month) : FormattedText.ofPlural(R.plurals.midrive_members_activity_months, elapsedTime.getMonths(), elapsedTime.getMonths());
        }
        return elapsedTime.getYears() == 1 ? FormattedText.ofResource(R.string.midrive_members_activity_one_year) : FormattedText.ofPlural(R.plurals.midrive_members_activity_years, elapsedTime.getYears(), elapsedTime.getYears());
    }

    public final void onMoreClicked(View view) {
        // getData resolves the row's DriveMember from the tapped view.
        this.owner.showMenu(view, getData(view));
    }

    @Override
    public void bindView(View view, ViewHolder viewHolder, DriveMember driveMember) {
        viewHolder.nameText.setText(driveMember.getDisplayName());
        int visibility = 0;
        // A user id of -1 counts as unknown, which only matters in view mode 1.
        boolean isUnknownUser = Checks.areEqual(driveMember.getUserId(), -1L);
        int viewMode = this.owner.getViewMode();
        // In mode 0, any member whose role is not 0 gets the button. Mode 1 applies the same rule
        // but excludes the -1 user. Any other mode never shows it.
        boolean showMore = viewMode != 0 ? viewMode == 1 && !isUnknownUser && driveMember.getRole() != 0 : driveMember.getRole() != 0;
        View moreButton = viewHolder.moreButton;
        if (!showMore) {
            visibility = 8;
        }
        moreButton.setVisibility(visibility);
        FormattedText2 activityText = buildActivityText(driveMember);
        if (activityText == null) {
            viewHolder.activityText.setVisibility(8);
        } else {
            viewHolder.activityText.setText(activityText);
            viewHolder.activityText.setVisibility(0);
        }
        boolean hasUser = driveMember.getUserId() != null;
        // Pending members without a user id are dimmed: text to 0.6 alpha and the avatar to 0.7.
        viewHolder.activityText.setAlpha(hasUser ? 1.0f : 0.6f);
        viewHolder.nameText.setAlpha(hasUser ? 1.0f : 0.6f);
        viewHolder.avatar.setAlpha(hasUser ? 1.0f : 0.7f);
        // A thumbnail is used only when the member has an avatar image, both ids are present and
        // the file id passes App.isValidCount. Initials and role are set in every case, and
        // setShouldShowThumbnail carries the same check.
        boolean showThumbnail = driveMember.hasAvatarImage() && driveMember.getAvatarFileId() != null && driveMember.getUserId() != null && App.isValidCount(driveMember.getAvatarFileId());
        if (showThumbnail) {
            viewHolder.avatar.setICItemInfo(new ItemInfo4(driveMember.getUserId().longValue(), driveMember.getAvatarFileId().longValue()));
        }
        viewHolder.avatar.setText(Utilities.getInitials(driveMember.getDisplayName()));
        viewHolder.avatar.setRole(driveMember.getRole());
        viewHolder.avatar.setShouldShowThumbnail(showThumbnail);
    }

    @Override
    public ViewHolder getItem(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.avatar = (MediaItemView) view.findViewById(R.id.midrive_contact_avatar);
        viewHolder.nameText = (TextView) view.findViewById(R.id.midrive_contact_name);
        viewHolder.activityText = (TextView) view.findViewById(R.id.midrive_contact_activity);
        viewHolder.moreButton = view.findViewById(R.id.mi_drive_member_layout_more);
        if (this.sharedState == null) {
            // 24 dp converted to pixels for the avatar decorator.
            int avatarSize = Utilities.dpToPx(this.owner.getResources(), 24.0f);
            DecorationContext decorationContext = new DecorationContext(view.getContext());
            this.sharedState = decorationContext;
            AvatarRenderer avatarRenderer = new AvatarRenderer(decorationContext);
            CircleOverlayRenderer circleOverlayRenderer = new CircleOverlayRenderer();
            BitmapDecorator bitmapDecorator = new BitmapDecorator(this.sharedState, false);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            // The array order is the order handed to the context. The bitmap and avatar layers use
            // SRC_IN blending, the ring is not forced visible, and the badge decorator gets
            // badgeMargin.
            decorationContext.setDecoratorArray(new MediaItemDecorator[]{avatarRenderer, circleOverlayRenderer, bitmapDecorator.withBlendMode(mode), new AvatarDecorator(this.sharedState, avatarSize).withBlendMode(mode), new RingRenderer(this.sharedState).setAlwaysVisible(false), new MemberRoleBadgeDecorator(this.sharedState, this.badgeMargin)});
        }
        // Layer type 2 is a hardware layer, set on every avatar view.
        viewHolder.avatar.setLayerType(2, null);
        viewHolder.avatar.setSharedState(this.sharedState);
        MediaItemView mediaItemView = viewHolder.avatar;
        int i = this.badgeMargin;
        // The same badgeMargin on all four sides.
        mediaItemView.setPadding(i, i, i, i);
        viewHolder.avatar.setIgnoreClipBounds(true);
        // One listener per holder, attached here rather than in bindView, so rebinding a row does
        // not add another.
        viewHolder.moreButton.setOnClickListener(view2 -> onMoreClicked(view2));
        return viewHolder;
    }
}
