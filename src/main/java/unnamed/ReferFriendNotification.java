/*
 * Binds an in-app referral notification. The title line names the abbreviated sender and the app,
 * and the text line states the reward.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public class ReferFriendNotification extends NameAbbreviatingBinder {
  public final String title;
  public final Double rewardSize;

  public ReferFriendNotification(String fromUserName, Double rewardSize) {
    title = abbreviateName(Defaults3.stringOrEmpty(fromUserName));
    this.rewardSize = Defaults3.doubleOrDefault(rewardSize, 0.0D);
  }

  @Override
  public void bindView(
      Activity context,
      CellLayoutParams descriptor,
      TextView dateView,
      TextView textView
  ) {
    dateView.setStringHtml(
        R.string.refer_friend_notification_inapp_title,
        title,
        Utilities.getAppName(context)
    );
    // With a reward of 0, the text view is left untouched.
    if (rewardSize == 0) {
      return;
    }

    Resources resources = dateView.getResources();
    // Rewards below 1 are shown in MB, multiplied by 1000 and truncated, so 0.25 gives 250.
    // Rewards of 1 or more are formatted as GB.
    textView.setStringHtml(
        R.string.refer_friend_notification_inapp_text,
        rewardSize < 1
            ? resources.getString(
                R.string.size_mb_not_formatted,
                (int) (rewardSize * 1000)
            )
            : resources.getString(R.string.size_gb, rewardSize)
    );
  }
}
