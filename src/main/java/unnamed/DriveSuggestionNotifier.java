/*
 * Shows an in-app notification that suggests content for the drive section and handles what the
 * user does with it. showDriveSuggestion picks the wording from the photo and video counts and
 * shows the notification only when suggestions are enabled. A click records the suggestion as
 * acted on, tracks the events and navigates to the suggestion screen. A dismissal records the
 * suggestion as ignored.
 */
package unnamed;

import com.brirotix.BriroTixApplication;
import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

public class DriveSuggestionNotifier {

    public static void openSidebarSuggestion(long j, AppActivity activity) {
        new SuggestionNotificationArgs().setSuggestionId(j).setNotificationActionIgnored(false).handleSuggestionNotification(activity);
        EditorEvents.trackClickNotification();
        EditorEvents.trackOpenPreview();
        App.navigateWithMessages(activity, SectionRoutes.MiDriveRoutes.miDriveSuggestionRoute(j), SidebarActivity.class);
    }

    public static void openDirectSuggestion(long j, AppActivity activity) {
        EditorEvents.trackIgnoreNotification();
        new SuggestionNotificationArgs().setSuggestionId(j).setNotificationActionIgnored(true).handleSuggestionNotification(activity);
    }

    public static void showNotification(FormattedText2 formattedText, long j, long j2) {
        // j2 is used as the timeout, and both callbacks capture the suggestion id j.
        new NotificationBuilder().setGreenBackgroundStyle().setSubtitle(formattedText).setTimeout(j2).setOnClickCallback((activity) -> {
            openSidebarSuggestion(j, activity);
        }).setOnDismissCallback((activity) -> {
            openDirectSuggestion(j, activity);
        }).show();
    }

    public static void showDriveSuggestion(long j, long j2, int i, int i2) {
        if (!BriroTixApplication.getInstance().shouldShowSuggestions()) {
            return;
        }
        // Both counts positive gives the all-content wording and only photos positive gives the
        // photos wording. Any other case, including both counts zero, gives the videos wording.
        showNotification(FormattedText2.ofResource(
                R.string.mi_drive_suggestion_notification_text,
                FormattedText2.ofResource(
                        i > 0 && i2 > 0 ? R.string.mi_drive_suggestion_notification_text_all_content : i > 0 ? R.string.mi_drive_suggestion_notification_text_photos : R.string.mi_drive_suggestion_notification_text_videos)
        ), j, j2);
    }
}
