/*
 * Holds the views of a refer-a-friend summary row. The constructor looks them up once, colours the
 * usage bar and wires the invite button. bindData then fills the text, the progress and the invite
 * count from a ReferralStorageInfo.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.accountsettings.referfriend.ReferFriendInviteButton;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.util.view.UsageBar;

public final class ReferFriendViewHolder3 extends RecyclerView.ViewHolder {
    public View summaryRoot;

    public TextView inviteInfo;

    public UsageBar inviteProgress;

    public ReferFriendInviteButton inviteButton;

    public TextView inviteCount;

    public ReferFriendViewHolder3(View view, View.OnClickListener listener) {
        super(view);
        // Views are looked up first because the styling and click wiring below dereference them.
        bindViews(view);
        inviteProgress.setEmptyColor(ColorCompat.getColor(view.getContext(), R.color.black_10));
        inviteProgress.setColors(ColorCompat.getColor(view.getContext(), R.color.accent));
        inviteButton.setOnClickListener(listener);
    }

    private void bindViews(View view) {
        summaryRoot = ViewFinder.requireView(view, R.id.refer_friend_summary_root);
        inviteInfo = (TextView)ViewFinder.requireView(view, R.id.refer_friend_invite_info);
        inviteProgress = (UsageBar)ViewFinder.requireView(view, R.id.refer_friend_invite_info_progress);
        inviteButton = (ReferFriendInviteButton)ViewFinder.requireView(view , R.id.refer_friend_invite_part_invite_btn);
        inviteCount = (TextView)ViewFinder.requireView(view, R.id.refer_friend_invite_count_view);
    }

    public void bindData(ReferralStorageInfo storeInfo) {
        // The whole summary is hidden for null info, a null friends list or an empty one, and none
        // of the views below are touched in that case.
        boolean hidden = storeInfo == null || storeInfo.referFriends == null || storeInfo.referFriends.size() == 0;
        summaryRoot.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (hidden)
            return;
        // The text and the usage bar show the same used and total storage values.
        inviteInfo.setString(R.string.refer_friend_invite_info, storeInfo.usedStorage, storeInfo.totalStorage);

        inviteProgress.setTotal(storeInfo.totalStorage);
        inviteProgress.setData(storeInfo.usedStorage);

        int inviteCount = storeInfo.referFriends.size();
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        this.inviteCount.setPlural(R.plurals.refer_friend_invited_count, inviteCount, inviteCount);
    }

    public void setInviteEnabled(boolean isLoading) {
        inviteButton.setLoading(isLoading);
    }

}
