package com.brirotix.midrive;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brirotix.app.App;
import com.brirotix.orbic.R;
import com.brirotix.ui.mediaitem.AvatarDecorator;
import com.brirotix.ui.mediaitem.AvatarRenderer;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CircleOverlayRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.MemberRoleBadgeDecorator;

import java.util.List;

import unnamed.DriveMember;
import unnamed.ItemInfo4;
import unnamed.MediaItem7;
import unnamed.Utilities;

/**
 * A row of round avatars of a drive's members, each with the member's photo or initials and,
 * when roles are shown, an owner or co-owner badge. Shows at most MAX_USERS members.
 */
public class MiDriveUserLayout extends LinearLayout {
    public static final int MAX_USERS = 5;

    public final MediaItemDecorator.DecorationContext sharedState;
    public final MediaItemDecorator.DecorationContext roleState;
    public boolean showRoles = true;
    public View.OnClickListener userClickListener;

    public MiDriveUserLayout(Context context) {
        this(context, null);
    }

    public MiDriveUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int iconSize = Utilities.dpToPxContext(context, 24.0F);
        int badgeMargin = getResources().getDimensionPixelOffset(R.dimen.mi_drive_user_layout_badge_margin);
        sharedState = createState(context, iconSize, false, badgeMargin);
        roleState = createState(context, iconSize, true, badgeMargin);
    }

    /**
     * Avatar, circle mask, then photo and initials blended into the mask, then the role badge.
     */
    public static MediaItemDecorator.DecorationContext createState(Context context, int iconSize,
                                                                   boolean withRoles, int badgeMargin) {
        MediaItemDecorator.DecorationContext state = new MediaItemDecorator.DecorationContext(context);
        MediaItemDecorator[] decorators = new MediaItemDecorator[withRoles ? 5 : 4];
        decorators[0] = new AvatarRenderer(state);
        decorators[1] = new CircleOverlayRenderer();
        decorators[2] = new BitmapDecorator(state, true).withBlendMode(PorterDuff.Mode.SRC_IN);
        decorators[3] = new AvatarDecorator(state, iconSize).withBlendMode(PorterDuff.Mode.SRC_IN);
        if (withRoles) {
            decorators[4] = new MemberRoleBadgeDecorator(state, badgeMargin);
        }
        state.setDecoratorArray(decorators);
        return state;
    }

    public void setShowRoles(boolean showRoles) {
        this.showRoles = showRoles;
    }

    public void setUserClickListener(View.OnClickListener listener) {
        this.userClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    public void setMiDriveItem(MediaItem7 drive, boolean animate) {
        setUsers(drive.getSubItems(), animate);
    }

    /**
     * Rebuilds the row for the given members; views are reused where the row already has them.
     * animate fades new avatars in.
     */
    public void setUsers(List<DriveMember> members, boolean animate) {
        int count = members == null ? 0 : Math.min(MAX_USERS, members.size());
        int size = getLayoutParams() != null && getLayoutParams().height > 0
                ? getLayoutParams().height : Utilities.dpToPxContext(getContext(), 32.0F);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            MediaItemView avatar;
            if (i < getChildCount()) {
                avatar = (MediaItemView) getChildAt(i);
            } else {
                avatar = new MediaItemView(getContext());
                LayoutParams params = new LayoutParams(size, size);
                params.setMarginEnd(Utilities.dpToPxContext(getContext(), 4.0F));
                addView(avatar, params);
                avatar.setOnClickListener(userClickListener);
                if (animate) {
                    avatar.setAlpha(0f);
                    avatar.animate().alpha(1f).setDuration(300L).start();
                }
            }
            bindMember(avatar, members.get(i));
        }
    }

    public final void bindMember(MediaItemView avatar, DriveMember member) {
        avatar.setSharedState(showRoles ? roleState : sharedState);
        boolean showThumbnail = member.hasAvatarImage() && member.getAvatarFileId() != null
                && member.getUserId() != null && App.isValidCount(member.getAvatarFileId());
        if (showThumbnail) {
            avatar.setICItemInfo(new ItemInfo4(member.getUserId().longValue(), member.getAvatarFileId().longValue()));
        }
        avatar.setText(Utilities.getInitials(member.getDisplayName()));
        avatar.setRole(member.getRole());
        avatar.setShouldShowThumbnail(showThumbnail);
    }
}
