package unnamed;

import android.app.Activity;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

/**
 * In app notification when a member invited the user to a drive.
 * <p/>
 * The member name is abbreviated as in MemberJoinedInAppNotification.
 */
public class FamilyDriveInvitationNotification extends NameAbbreviatingBinder {

    public final String memberName;
    public final String driveName;

    public FamilyDriveInvitationNotification(final String memberName, final String driveName) {
        this.memberName = abbreviateName(memberName);
        this.driveName = driveName;
    }

    @Override public void bindView(final Activity activity, final CellLayoutParams cellLayoutParams, final TextView titleTextView,
            final TextView textView) {
        titleTextView.setStringHtml(R.string.midrive_notification_invitation_inapp_title, memberName, driveName);
        textView.setStringHtml(R.string.midrive_notification_invitation_inapp_text, memberName, driveName);
    }
}
