package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * Action bar content of a step of a flow: the step's title and description, and a Next button
 * that tells the listener to go on. Title and description set before the view binds are shown
 * once it does.
 */
public final class FlowActionBarLayout implements CustomLayout {

    /** Told when the user presses Next. */
    public interface Listener {
        void onFlowNext();
    }

    public Listener listener;
    public String title;
    public String description;
    public View view;
    public TextView titleView;
    public TextView descriptionView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.flow_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.view = view;
        titleView = view.findViewById(R.id.action_bar_title);
        descriptionView = view.findViewById(R.id.action_bar_sub_title);
        view.findViewById(R.id.action_bar_menu).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFlowNext();
            }
        });
        bindTexts();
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

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        bindTexts();
    }

    public void setDescription(String description) {
        this.description = description;
        bindTexts();
    }

    private void bindTexts() {
        if (titleView != null) {
            titleView.setText(title);
            descriptionView.setText(description);
        }
    }
}
