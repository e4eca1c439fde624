/*
 * Builds in-app notification cells for each kind of incoming message by filling
 * NotificationFactory's per-type build methods with NotificationBuilder chains. Most builders
 * start from newInvitationBuilder, which sets a green style, icon 1 and a click callback that
 * routes the message through NotificationRouter. Each then adds a style object built from the
 * message's fields, and often an image source, either a local media loader or an avatar URL. The
 * constructor registers a separate handler for family drive invitations received after login,
 * whose click opens a join dialog instead of routing.
 */
package unnamed;

import android.content.Context;

import com.brirotix.app.AppActivity;
import com.brirotix.ui.sidebar.SidebarActivity;

public final class FamilyDriveInvitationHandler extends NotificationFactory<CellLayoutParams> {
    public final Context context;

    public FamilyDriveInvitationHandler(Context context) {
        this.context = context;
        // Maps the after-login invitation type to buildSidebarInvitation in the base factory.
        registerHandler(NotificationType.NEW_FAMILY_DRIVE_INVITATION_AFTER_LOGIN, message -> buildSidebarInvitation(message));
    }

    /**
     * Shared starting chain for most builders; buildSidebarInvitation sets a second click callback
     * on the builder this returns.
     */
    public final NotificationBuilder newInvitationBuilder(final Message3 message) {
        return new NotificationBuilder()
                .setGreenBackgroundStyle()
                .setIconResource(1)
                .setOnClickCallback(context -> applyLoginConfig(message, context));
    }

    @Override
    public CellLayoutParams buildDriveContent(final Message3 message) {
        return newInvitationBuilder(message)
                .setStyle(new DriveContentNotification(message.userName, message.driveName))
                .setSource(new LocalLoader(message.mediaId))
                .build();
    }

    @Override
    public CellLayoutParams buildDriveContributor(final Message3 message) {
        return newInvitationBuilder(message)
                .setStyle(new MemberJoinedInAppNotification(message.userName, message.driveName))
                .setSource(new PublicAvatarSizer(message.avatarUrl))
                .build();
    }

    @Override
    public CellLayoutParams buildDriveComment(final Message3 message) {
        return newInvitationBuilder(message)
                .setStyle(new CommentNotification(message.commentText, message.userName, message.driveName))
                .setSource(new PublicAvatarSizer(message.avatarUrl))
                .build();
    }

    @Override
    public CellLayoutParams buildDriveItemComment(final Message3 message) {
        return newInvitationBuilder(message)
                .setStyle(new ItemCommentNotification(message.commentText, message.userName, message.driveName))
                .setSource(new LocalLoader(message.mediaId))
                .build();
    }

    @Override
    public CellLayoutParams buildDynamicLink(final Message3 message) {
        // Built from a fresh builder, so it has no image source and its click uses
        // applyBaseConfig.
        return new NotificationBuilder()
                .setGreenBackgroundStyle()
                .setOnClickCallback(context -> applyBaseConfig(message, context))
                .setIconResource(1)
                .setStyle(new MessageNotification(message.title, message.body, false))
                .build();
    }


    @Override
    public CellLayoutParams buildFirebase(Message3 message) {
        NotificationBuilder builder = new NotificationBuilder();
        // Category 1 gets a red, silent notification and any other category the green style; the
        // same flag is passed into MessageNotification.
        boolean isSilent = message.category == 1;
        if (isSilent) {
            builder.setRedBackground();
            builder.setSilent();
        } else {
            builder.setGreenBackgroundStyle();
        }
        // No click callback is set on this path.
        return builder
                .setIconResource(1)
                .setStyle(new MessageNotification(message.title, message.body, isSilent))
                .build();
    }

    public final CellLayoutParams buildSidebarInvitation(final Message3 message) {
        return newInvitationBuilder(message)
                .setStyle(new FamilyDriveInvitationNotification(message.userName, message.driveName))
                .setOnClickCallback(context -> showSidebarInvitation(message, context))
                .setSource(new PublicAvatarSizer(message.avatarUrl))
                .build();
    }

    @Override
    public CellLayoutParams buildFamilyDriveInvitation(final Message3 message) {
        return newInvitationBuilder(message)
                .setStyle(new FamilyDriveInvitationNotification(message.userName, message.driveName))
                .setSource(new PublicAvatarSizer(message.avatarUrl))
                .build();
    }

    @Override
    public CellLayoutParams buildReferred(final Message3 message) {
        // Tablets get no refer-a-friend notification; null is returned instead of a cell.
        if (Utilities.isTabletContext(context)) {
            return null; //no refer friend
        }
        // No image source is set for referral notifications.
        return newInvitationBuilder(message)
                .setStyle(new ReferFriendNotification(message.referralName, message.referralValue))
                .build();
    }

    public static void applyBaseConfig(final Message3 message, final AppActivity context) {
        NotificationRouter.handleNotification(context, message);
    }

    /**
     * Performs the same routing as applyBaseConfig; the two differ only in which builders attach
     * them.
     */
    public static void applyLoginConfig(final Message3 message, final AppActivity context) {
        NotificationRouter.handleNotification(context, message);
    }

    public static void showSidebarInvitation(final Message3 message, final AppActivity context) {
        // Outside a SidebarActivity the click does nothing.
        if (context instanceof SidebarActivity) {
            MiDriveJoinDialog.showForDrive(context.getSupportFragmentManager(), message.driveId);
        }
    }
}
