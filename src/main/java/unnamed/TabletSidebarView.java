package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SidebarActivity;

/**
 * The sidebar's account row as tablets show it in the action bar while the sidebar is open: the
 * user's picture and account title, and a badge; a click opens the account section.
 */
public final class TabletSidebarView implements CustomLayout {
    public final Context context;
    public View view;
    public TextView labelView;
    public TextView badgeView;
    public int badgeCount;

    public TabletSidebarView(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sidebar_item, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.view = view;
        view.findViewById(R.id.sidebar_item_divider).setVisibility(View.GONE);
        labelView = view.findViewById(R.id.sidebar_item_label);
        badgeView = view.findViewById(R.id.sidebar_item_badge);
        view.setOnClickListener(v -> {
            if (context instanceof SidebarActivity) {
                ((SidebarActivity) context).onSidebarItemClick(SidebarTab.account);
            }
        });
        updateUserPic();
        setBadgeCount(badgeCount);
    }

    @Override
    public void onShow(long duration) {
        if (view != null) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).start();
        }
    }

    @Override
    public void onHide(long duration) {
        if (view != null) {
            view.animate().alpha(0f).setDuration(duration).start();
        }
    }

    /** A zero count hides the badge. */
    public void setBadgeCount(int count) {
        badgeCount = count;
        if (badgeView != null) {
            badgeView.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
            badgeView.setTextString(String.valueOf(count));
        }
    }

    /** Shows the account tab's current title and picture. */
    public void updateUserPic() {
        if (labelView == null) {
            return;
        }
        SidebarTab account = SidebarTab.account;
        if (account.title != null) {
            labelView.setTextString(account.title);
        } else {
            labelView.setString(account.titleRes);
        }
        labelView.setCompoundDrawablesWithIntrinsicBounds(account.icon, null, null, null);
    }
}
