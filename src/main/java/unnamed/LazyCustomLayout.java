package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * Action bar content of a screen that the user leaves through the bar's button: a back arrow (or a
 * cross) that runs the given action, and a title. The title may be set before the bar has made
 * the view; it is shown once the view binds.
 */
public final class LazyCustomLayout implements CustomLayout {
    public final Runnable onNavigate;
    public final boolean crossIcon;
    public FormattedText2 title;
    public View view;
    public TextView titleView;

    public LazyCustomLayout(Runnable onNavigate, boolean crossIcon) {
        this.onNavigate = onNavigate;
        this.crossIcon = crossIcon;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.lazy_custom_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.view = view;
        ImageView navIcon = view.findViewById(R.id.action_bar_nav_icon);
        navIcon.setImageResource(crossIcon ? R.drawable.i_24_nav_cross : R.drawable.i_24_nav_back);
        navIcon.setOnClickListener(v -> onNavigate.run());
        titleView = view.findViewById(R.id.action_bar_title);
        bindTitle();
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

    public void setTitle(FormattedText2 title) {
        this.title = title;
        bindTitle();
    }

    private void bindTitle() {
        if (titleView != null) {
            titleView.setText(title != null ? title.toText(titleView.getContext()) : null);
        }
    }
}
