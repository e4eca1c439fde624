/*
 * Shows referral data as a list. When data is present, position 0 is a summary header followed by
 * one row per referred friend; when the friend list is empty, the only item is a placeholder
 * instead. The view type, the holder class created for it, and the cast used when binding all
 * follow that same position rule, so changing one means changing the others. setSummary replaces
 * the data and redraws everything.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

public final class ReferFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public ReferFriendFragment fragment;
    public ReferralStorageInfo summary;
    /**
     * Shared by the header and placeholder holders; every click calls reloadIfActive, whichever
     * button was pressed.
     */
    public View.OnClickListener onClickListener = (v) -> onButtonClick(v);

    public ReferFriendsAdapter(ReferFriendFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getContext());
        this.summary = fragment.getState();
    }

    /**
     * True only when the friend list exists but is empty, since getItemCount adds one item to the
     * friend count.
     */
    public final boolean isSingleItem() {
        return getItemCount() == 1;
    }

    public final void onButtonClick(View button) {
        fragment.reloadIfActive();
    }

    // 0: placeholder only, 1: summary header, 2: friend row
    @Override
    public int getItemViewType(int position) {
        // With 3 friends the count is 4: position 0 gives 1, and positions 1 to 3 give 2. With no
        // friends, the single position gives 0.
        return isSingleItem() ? 0 : position == 0 ? 1 : 2;
    }

    public final boolean hasNoData() {
        return summary == null || summary.referFriends == null;
    }

    /**
     * Only position 0 holds an invite button, and its holder class follows the same single-item
     * test. A null holder, such as one for a row that is not laid out, is skipped.
     */
    public void updateHolderState(RecyclerView recyclerView, boolean isInviteEnabled) {
        if(!hasNoData())
            if(isSingleItem()) {
                ReferFriendViewHolder2 i = (ReferFriendViewHolder2)recyclerView.findViewHolderForAdapterPosition(0);
                if(i != null)
                    i.setInviteEnabled(isInviteEnabled);
            } else {
                ReferFriendViewHolder3 s = (ReferFriendViewHolder3)recyclerView.findViewHolderForAdapterPosition(0);
                if(s != null)
                    s.setInviteEnabled(isInviteEnabled);
            }
    }

    public void setSummary(ReferralStorageInfo summary) {
        this.summary = summary;
        notifyDataSetChanged();
    }

    /**
     * Do not call directly
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        switch(viewType) {
            case 1:
                View summary = inflater.inflate(R.layout.refer_friend_summary_part, parent, false);
                h = new ReferFriendViewHolder3(summary, onClickListener);
                break;
            case 0:
                View singleInvite = inflater.inflate(R.layout.placeholder_refer_friend, parent, false);
                h = new ReferFriendViewHolder2(singleInvite, onClickListener);
                break;
            default:
                View referral = inflater.inflate(R.layout.refer_friend_list_item, parent, false);
                h = new ReferFriendViewHolder(referral);
                break;
        }
        return h;
    }

    @Override
    public int getItemCount() {
        // The extra item is the header or the placeholder. hasNoData covers both a missing summary
        // and a missing friend list.
        return hasNoData() ? 0 : summary.referFriends.size() + 1;
    }

    /**
     * Do not call directly
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(getItemViewType(position)) {
            case 0:
                break;
            case 1:
                ReferFriendViewHolder3 summaryItem = (ReferFriendViewHolder3) holder;
                summaryItem.bindData(summary);
                break;
            default:
                ReferFriendViewHolder friendItem = (ReferFriendViewHolder) holder;
                // Friend rows start at position 1, so position 1 reads friend 0; the clamp keeps
                // the index non-negative.
                int index = position - 1;
                if(index < 0)
                    index = 0;
                UserInfo friend = summary.referFriends.get(index);
                friendItem.bind(friend);
                break;
        }
    }   // onBindView
} // ReferFriendsAdapter
