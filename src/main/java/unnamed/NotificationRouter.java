/*
 * Turns push notifications and deep-link keys into app navigation. routeNotification only triggers
 * data refreshes for drive comment and content messages, posting them to the main-thread handler.
 * handleNotification pulls the type, drive id, item id and link out of a message, and navigate
 * opens the matching SidebarActivity route, often choosing a different one on tablets. Deep links
 * map fixed strings to sections, and the protected-collection link first runs a FolderLoader check
 * before choosing between two collection routes. Types and links not listed fall back to the home
 * route.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.app.App;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

public final class NotificationRouter {

    /**
     * needsUpdate runs on the computation scheduler when subscribed. The result is delivered
     * on the main thread.
     */
    public static void openProtectedSidebar(final Context context) {
        // The Boolean result picks the route in openSidebar: true opens the music collection
        // route, false the collection list.
        Single.fromCallable(() -> FolderLoader.needsUpdate(context)).subscribeOn(SchedulerProvider.getComputationScheduler()).observeOn(MainThreadScheduler.get()).subscribe(isSet -> openSidebar(context, isSet));
    }

    public static void routeNotification(PushMessage message) {
        // Only the two comment types and the two content types start work here; every other type
        // does nothing.
        NotificationType type = NotificationType.fromValue(message.type);
        switch (type) {
            case NEW_DRIVE_COMMENT:
            case NEW_DRIVE_ITEM_COMMENT:
                Handlers.main().post(() -> openDriveComment(message));
                break;
            case NEW_DRIVE_CONTRIBUTOR:
            case NEW_DRIVE_CONTENT:
                Handlers.main().post(() -> openDriveContent(message));
                break;
            default:
                break;
        }
    }

    public static void navigate(Context context, NotificationType type, long folderId, long driveContentId, String str) {
        // When called from handleNotification, folderId is the message's drive id and
        // driveContentId its item id; str is only used for DYNAMIC_LINK.
        switch (type) {
            case NEW_REFERRED:
                App.navigateWithMessages(context, SectionRoutes.AccountRoutes.accountLanguageRoute(), SidebarActivity.class);
                break;
            case NEW_DRIVE_COMMENT:
            case NEW_DRIVE_CONTRIBUTOR:
                // Tablets open the drive's chat route, phones the drive's files route.
                App.navigateWithMessages(context, Utilities.isTabletContext(context) ? SectionRoutes.MiDriveRoutes.miDriveChatRoute(folderId) : SectionRoutes.MiDriveRoutes.miDriveFilesRoute(folderId), SidebarActivity.class);
                break;
            case NEW_FAMILY_DRIVE_INVITATION:
                App.navigateWithMessages(context, Utilities.isTabletContext(context) ? SectionRoutes.MiDriveRoutes.miDriveFocusSectionRoute() : SectionRoutes.MiDriveRoutes.miDriveSectionRoute(), SidebarActivity.class);
                break;
            case NEW_DRIVE_CONTENT: {
                // The media viewer extras carry the drive id, Long.MIN_VALUE as the second id, and
                // the item id. They are attached under message_open_media_view to a drive route,
                // which is the focus route on tablets and the tab route on phones.
                Bundle bundle = MediaViewerActivity.createScrollerForContext(context).withFlag32(folderId, Long.MIN_VALUE, driveContentId).getExtras();
                App.navigateWithMessages(context, (Utilities.isTabletContext(context) ? SectionRoutes.MiDriveRoutes.miDriveDefaultFocusRoute(folderId) : SectionRoutes.MiDriveRoutes.miDriveTabRoute(folderId)).withMessage(R.id.message_open_media_view, bundle), SidebarActivity.class);
                break;
            }
            case NEW_DRIVE_ITEM_COMMENT: {
                // Same as the content case, plus withFlag2048 on the extras.
                Bundle bundle = MediaViewerActivity.createScrollerForContext(context).withFlag32(folderId, Long.MIN_VALUE, driveContentId).withFlag2048().getExtras();
                App.navigateWithMessages(context, (Utilities.isTabletContext(context) ? SectionRoutes.MiDriveRoutes.miDriveDefaultFocusRoute(folderId) : SectionRoutes.MiDriveRoutes.miDriveTabRoute(folderId)).withMessage(R.id.message_open_media_view, bundle), SidebarActivity.class);
                break;
            }
            case DYNAMIC_LINK:
                openDeepLink(context, str);
                break;
            default:
                App.navigateWithMessages(context, SectionRoutes.HomeRoutes.homeChildRoute(), SidebarActivity.class);
                break;
        }
    }

    public static void handleNotification(Context context, PushMessage message) {
        navigate(context, NotificationType.fromValue(message.type), message.driveId, message.itemId, message.link);
    }

    public static void openDeepLink(Context context, String str) {
        // str must not be null, because switching on a null String throws NullPointerException.
        switch (str) {
            case "favorites":
                App.navigateWithMessages(context, SectionRoutes.FavoritesRoutes.favoritesRoute(), SidebarActivity.class);
                break;
            case "protected_collection":
                openProtectedSidebar(context);
                break;
            case "contact_us":
                // This one link performs two actions: it navigates to the sign-out account route
                // and then also opens the contact page.
                App.navigateWithMessages(context, SectionRoutes.AccountRoutes.accountSignOutRoute(), SidebarActivity.class);
                AccountWebPages.openContactUs(context, PlatformSettings.create());
                break;
            case "midrive":
                App.navigateWithMessages(context, SectionRoutes.MiDriveRoutes.miDriveSectionRoute(), SidebarActivity.class);
                break;
            case "this_day":
                App.navigateWithMessages(context, SectionRoutes.DiscoverRoutes.discoverMapRoute(), SidebarActivity.class);
                break;
            case "surprise_me":
                App.navigateWithMessages(context, SectionRoutes.VideosRoutes.videosSurpriseRoute(), SidebarActivity.class);
                break;
            case "wallpaper":
                // Opens wallpaper settings instead of any sidebar route.
                LiveWallpaperUtils.openWallpaperSettings(context);
                break;
            default:
                App.navigateWithMessages(context, SectionRoutes.HomeRoutes.homeChildRoute(), SidebarActivity.class);
                break;
        }
    }

    public static void openSidebar(final Context context, final Boolean bool) throws Exception {
        // Unboxes bool, so a null value would throw here.
        if (bool) {
            App.navigateWithMessages(context, SectionRoutes.CollectionsRoutes.collectionMusicRoute(), SidebarActivity.class);
        } else {
            App.navigateWithMessages(context, SectionRoutes.CollectionsRoutes.collectionListRoute(), SidebarActivity.class);
        }
    }

    public static void openDriveComment(final PushMessage message) {
        // Both refreshes pass false, and the drive list is refreshed before the single drive's
        // comments.
        SyncRequestHandler.getInstance().refreshDrives(false);
        SyncRequestHandler.getInstance().refreshDriveComments(message.driveId, false);
    }

    public static void openDriveContent(final PushMessage message) {
        SyncRequestHandler.getInstance().refreshDrives(false);
        SyncRequestHandler.getInstance().refreshDriveContent(message.driveId, false);
    }
}
