package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * What the action bar shows over a timeline: the month at the top of the list and its item count,
 * while the timeline lets it show. Texts and visibility set before the view exists are applied when
 * it binds.
 */
public final class FilterLayoutManager implements CustomLayout {
    public FormattedText2 title;
    public FormattedText2 subtitle;
    public boolean visible = true;
    public View view;
    public TextView titleView;
    public TextView subtitleView;

    public void setTitle(FormattedText2 title) {
        this.title = title;
        bind();
    }

    public void setSubtitle(FormattedText2 subtitle) {
        this.subtitle = subtitle;
        bind();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        bind();
    }

    private void bind() {
        if (view == null) {
            return;
        }
        titleView.setText(title != null ? title.toText(view.getContext()) : null);
        subtitleView.setText(subtitle != null ? subtitle.toText(view.getContext()) : null);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.timeline_date_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.view = view;
        titleView = view.findViewById(R.id.timeline_date_title);
        subtitleView = view.findViewById(R.id.timeline_date_count);
        bind();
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
