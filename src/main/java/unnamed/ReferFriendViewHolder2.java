/*
 * RecyclerView row that holds the refer-a-friend invite button. The holder finds the button by id
 * when it is constructed and attaches the given click listener.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.accountsettings.referfriend.ReferFriendInviteButton;
import com.brirotix.orbic.R;

public final class ReferFriendViewHolder2 extends RecyclerView.ViewHolder {
    public ReferFriendInviteButton inviteButton;

    public ReferFriendViewHolder2(View view, View.OnClickListener listener) {
        super(view);
        // Must run before setOnClickListener, because inviteButton is null until it is assigned.
        findInviteButton(view);
        this.inviteButton.setOnClickListener(listener);
    }

    public final void findInviteButton(View v) {
        this.inviteButton = (ReferFriendInviteButton) ViewFinder.find(v, R.id.refer_friend_placeholder_invite_btn);
    }

    public void setInviteEnabled(boolean enabled) {
        // The flag is passed to setLoading, so true puts the button into its loading state.
        this.inviteButton.setLoading(enabled);
    }
}
