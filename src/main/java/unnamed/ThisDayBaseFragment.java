/*
 * Abstract base for a shared-collection screen headed by a day text and a count of years since the
 * collection's first item, with a toolbar export action. onCreateView inflates the layout,
 * onViewCreated binds the two text views and the LoginSession, and updatePullState fills both
 * texts and configures the toolbar, so it reads fields that onViewCreated must already have set.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class ThisDayBaseFragment extends SharedCollectionFragment {

    public View.OnClickListener clickListener;
    public ActionButton toolbarActions;
    public TextView yearCountView;
    public TextView dayTextView;
    public LoginSession dateFormatter;

    public ThisDayBaseFragment() {
        // Built in the constructor so the same listener instance goes into toolbarActions on the
        // next line.
        clickListener = v -> ThisDayBaseFragment.this.onActionClick(v);
        toolbarActions = new ActionButton(R.layout.action_export, clickListener);
    }

    private void onActionClick(View view) {
        // Does nothing unless the shared collection and its thumbnail are set; otherwise every
        // child's local id, in list order, is passed to the MediaItemsArgs sheet.
        if (this.getSharedCollection() != null && this.getSharedCollection().thumbnail != null) {
            ArrayList<Long> mediaIds = new ArrayList<>();
            for (MediaItem2 item : this.getSharedCollection().children) {
                mediaIds.add(item.getLocalId());
            }
            new MediaItemsArgs()
                    .setMediaItemIds(Utilities.toLongArray(mediaIds))
                    .setFromScreen(Keys.getScreenKey())
                    .show(this.getChildFragmentManager());
        }
    }

    private void setupToolbar() {
        ToolbarView toolbarView = this.getToolbar();
        toolbarView.setTitle((FormattedText2) null);
        toolbarView.setNavigationIcon(R.drawable.i_24_nav_cross);
        toolbarView.setActionButtons(toolbarActions);
    }

    @Override
    public void updatePullState() {
        super.updatePullState();
        dayTextView.setText(String.format(getString(R.string.this_day_text), new Object[]{dateFormatter.getCurrentUserId()}));
        // Example: a first item dated three years before the current year gives 3, which selects
        // the plural form for 3; 0 or a negative value, from an item dated in a later year, shows
        // the this-year text.
        final int yearsAgo = Calendar.getInstance().get(Calendar.YEAR) - this.getFirstItemYear();
        if (yearsAgo > 0) {
            String message = getResources().getQuantityString(R.plurals.this_day_year_count, yearsAgo);
            yearCountView.setText(String.format(message, new Object[]{yearsAgo}));
        } else {
            yearCountView.setText(getString(R.string.this_day_this_year));
        }

        setupToolbar();
    }

    /**
     * Falls back to the current time when there is no first item, giving 0 years ago. When the
     * thumbnail is set, children is assumed to be non-empty.
     */
    public final int getFirstItemYear() {
        Calendar calendar = Calendar.getInstance();
        MediaItem2 firstItem = this.getSharedCollection() != null && this.getSharedCollection().thumbnail != null ?
                this.getSharedCollection().children.get(0) : null;
        calendar.setTimeInMillis(firstItem != null ? firstItem.getEncodedOn() : calendar.getTimeInMillis());
        return calendar.get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.this_day_link, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dateFormatter = LoginSession.getInstance(this.getContext());
        yearCountView = view.findViewById(R.id.this_day_year_count_text_view);
        dayTextView = view.findViewById(R.id.this_day_text_view);
    }

}
