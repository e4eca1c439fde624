/*
 * Holds the name and earned-storage views for one row of a referred-friends list and fills them
 * from a UserInfo.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

public final class ReferFriendViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView storageView;

    public ReferFriendViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        this.nameView = (TextView) ViewFinder.find(view, R.id.refer_friend_name);
        this.storageView = (TextView) ViewFinder.find(view, R.id.refer_friend_earned_storage);
    }

    public void bind(UserInfo userInfo) {
        TextView textView = this.nameView;
        String fullName = String.format("%1$s %2$s", userInfo.firstName, userInfo.lastName);
        textView.setTextString(fullName);
        double used = userInfo.used;
        // Values below 1 are shown as a whole number with the size_mb_not_formatted string, scaled
        // by 1000, so 0.25 becomes 250. Values of 1 or more are passed unchanged to the size_gb
        // string.
        if (used < 1.0d) {
            this.storageView.setString(R.string.size_mb_not_formatted, (int) (used * 1000.0d));
        } else {
            this.storageView.setString(R.string.size_gb, used);
        }
    }
}
