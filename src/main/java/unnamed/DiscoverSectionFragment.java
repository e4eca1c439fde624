package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.AppFragment;

import com.brirotix.orbic.R;

/**
 * A section of the discover screen: a header (discover_section_header) with the section's title
 * and the number of items that it holds, over the section's content. A section with no items is
 * hidden.
 */
public abstract class DiscoverSectionFragment extends AppFragment {
    public View sectionView;
    public TextView titleView;
    public TextView countView;

    /** Finds the header's views in the section's root view. */
    public void setupViews(View rootView) {
        sectionView = rootView;
        titleView = rootView.findViewById(R.id.discover_section_title);
        countView = rootView.findViewById(R.id.discover_section_count);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    /** The count as plain digits, e.g. "12". */
    public void setItemCount(int count) {
        countView.setText(String.valueOf(count));
    }

    public void setEmptyState(boolean empty) {
        sectionView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
