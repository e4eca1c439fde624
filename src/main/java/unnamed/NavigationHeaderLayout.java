package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * What the action bar shows over a flow's screen: the screen's title and description, and a
 * close button that asks the listener to end the flow. Texts set before the view exists are
 * applied when it binds.
 */
public final class NavigationHeaderLayout implements CustomLayout {

    public interface Listener {
        void finishIfNoBack();
    }

    public Listener listener;
    public String title;
    public String description;
    public View view;
    public TextView titleView;
    public TextView descriptionView;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDescription(String description) {
        this.description = description;
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.navigation_header_layout, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.view = view;
        titleView = view.findViewById(R.id.navigation_header_title);
        descriptionView = view.findViewById(R.id.navigation_header_description);
        titleView.setText(title);
        descriptionView.setText(description);
        view.findViewById(R.id.navigation_header_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.finishIfNoBack();
            }
        });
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
