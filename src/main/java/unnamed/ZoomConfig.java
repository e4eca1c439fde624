package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

/**
 * What the action bar shows over the auto-upload settings: the screen's title and a close button
 * that runs the given action (shown when closeShown is true).
 */
public final class ZoomConfig implements CustomLayout {
    public final Runnable onClose;
    public final boolean closeShown;
    public View view;

    public ZoomConfig(Runnable onClose, boolean closeShown) {
        this.onClose = onClose;
        this.closeShown = closeShown;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.auto_upload_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.view = view;
        View close = view.findViewById(R.id.auto_upload_action_bar_close);
        close.setVisibility(closeShown ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> onClose.run());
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
}
