package unnamed;

import android.app.Activity;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

/**
 * In app notification when another member joined.
 * <p/>
 * Title and text are both filled with the abbreviated member name and the second value.
 */
public class MemberJoinedInAppNotification extends NameAbbreviatingBinder {

    public final String memberName;
    public final String teamName;

    public MemberJoinedInAppNotification(final String memberName, final String teamName) {
        // The name is abbreviated once, here. The team name is stored as given.
        this.memberName = abbreviateName(memberName);
        this.teamName = teamName;
    }

    @Override public void bindView(final Activity activity, final CellLayoutParams cellLayoutParams, final TextView titleTextView,
            final TextView textView) {
        // Both strings get the same two arguments; each resource format decides what it shows.
        titleTextView.setStringHtml(R.string.midrive_notification_member_joined_inapp_title, memberName, teamName);
        textView.setStringHtml(R.string.midrive_notification_member_joined_inapp_text, memberName, teamName);
    }
}
