package unnamed;

import android.app.Activity;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

/**
 * In app notification when a member commented on an item of a drive.
 * <p/>
 * The title names the abbreviated member and the drive; the text is the comment itself.
 */
public class ItemCommentNotification extends NameAbbreviatingBinder {

    public final String comment;
    public final String memberName;
    public final String driveName;

    public ItemCommentNotification(final String comment, final String memberName, final String driveName) {
        this.comment = comment;
        this.memberName = abbreviateName(memberName);
        this.driveName = driveName;
    }

    @Override public void bindView(final Activity activity, final CellLayoutParams cellLayoutParams, final TextView titleTextView,
            final TextView textView) {
        titleTextView.setStringHtml(R.string.midrive_notification_item_comment_inapp_title, memberName, driveName);
        textView.setStringHtml(R.string.midrive_notification_item_comment_inapp_text, comment);
    }
}
