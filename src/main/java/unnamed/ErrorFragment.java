package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * The shared link can't be opened for now: the device is offline, or the account is restricted.
 */
public class ErrorFragment extends RoutedFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(requireContext());
        message.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 2;
        message.setPadding(padding, padding, padding, padding);
        message.setText(CacheManager.getInstance().getStateFlags().isOffline()
                ? R.string.share_link_error_offline
                : R.string.share_link_error_restricted);
        return message;
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        ToolbarView toolbar = getDataSource();
        toolbar.setTitle(R.string.shared_items_title);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
    }
}
