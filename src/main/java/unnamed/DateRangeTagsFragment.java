/*
 * Edits the date range and tag list of a drive's auto-add settings on behalf of a host
 * MiDriveSettingsFragment. onViewReady finds the views and wires clicks. The date buttons open
 * DatePickerDialogFragment dialogs, whose results come back through onDateSelected to setStartDate
 * or setEndDate. The tag button and panel open a picker route that is handed to the host. bindData
 * fills the dates from a PeriodRecord unless the user has already edited them, which autoAddEdited
 * tracks. flushTags sends the edited values and clears that flag. saveState and restoreState carry
 * the flag, the dates and the picker state across recreation.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.midrive.settings.MiDriveSettingsTagsLayout;
import com.brirotix.orbic.R;
import com.brirotix.thisday.calendar.DatePickerDialogFragment;
import com.brirotix.ui.components.buttons.DateButton;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateRangeTagsFragment extends FragmentDelegate implements DatePickerDialogFragment.OnDateSelectedListener {

    /**
     * The dialog tags also act as the key that onDateSelected switches on to tell which date a
     * result belongs to.
     */
    private static final String TAG_START_DATE_PICKER = "TAG_START_DATE_PICKER";
    private static final String TAG_END_DATE_PICKER = "TAG_END_DATE_PICKER";

    private static final String STATE_AUTO_ADD_EDITED = "STATE_AUTO_ADD_EDITED";
    private static final String STATE_TAGS = "STATE_TAGS";
    private static final String STATE_START_DATE = "STATE_START_DATE";
    private static final String STATE_END_DATE = "STATE_END_DATE";

    /**
     * Kept with its concrete type so that getDriveId and removeFromHost can be called on it.
     */
    public final MiDriveSettingsFragment host;

    /**
     * State returned by the tags picker, which is passed back in each time the picker is reopened.
     */
    public Bundle tagsState;
    /**
     * Set by any local change. While true, bindData keeps the local dates and flushTags sends an
     * update.
     */
    public boolean autoAddEdited;
    public Date startDate;
    public Date endDate;
    public List<AlbumItem2> tags;

    public DateButton startDateButton;
    public DateButton endDateButton;
    public View addTagsButton;
    public MiDriveSettingsTagsLayout tagsLayout;
    public View tagsPanel;

    public DateRangeTagsFragment(MiDriveSettingsFragment hostFragment) {
        super(hostFragment);

        host = hostFragment;
    }

    /**
     * Opening is posted rather than run inline; openTagsPicker checks isActive again when it
     * finally runs.
     */
    private void onAddTagsClick(View v) {
        post(this::openTagsPicker);
    }

    private void onTagsPanelClick(View v) {
        post(this::openTagsPicker);
    }

    private void onStartDateSelected(View v) {
        showStartDatePicker();
    }

    private void onStartDateCleared(View v) {
        setStartDate(null);
    }

    private void onEndDateSelected(View v) {
        showEndDatePicker();
    }

    private void onEndDateCleared(View v) {
        setEndDate(null);
    }

    /**
     * Storing new picker state counts as an edit even if the bundle matches the old one, so the
     * next flushTags sends.
     */
    public void setTagsState(Bundle state) {
        tagsState = state;
        autoAddEdited = true;
    }

    /**
     * Does nothing when the date is equal, null-safe. Clearing with null leaves startDate as it
     * is. If no start is set, the start copies the end, so picking only an end day D gives the
     * range D to D.
     */
    public final void setEndDate(Date date) {
        if (!ObjectUtils.equalsNullSafe(endDate, date)) {
            endDate = date;

            if (startDate == null) {
                startDate = endDate;
            }

            autoAddEdited = true;
            invalidateFragment();
        }
    }

    public final void openTagsPicker() {
        if (!isActive()) {
            return;
        }

        CacheManager sessionManager = CacheManager.getInstance();
        // When isSupported reports true, an UnsupportedActionDialog is shown and no route is
        // opened.
        if (sessionManager.isSupported()) {
            UnsupportedActionDialog.show(getFragmentManager());
            return;
        }

        // The arguments carry the source screen and the drive id, so the picker knows which drive
        // the tags are for.
        Bundle args = new MediaTagArgs().setFromScreen(Keys.miDriveScreen()).setMiDriveId(host.getDriveId()).getBundle();
        FragmentSpec r;
        // Tablets and phones use different routes; both carry tagsState so earlier picker choices
        // are restored.
        if (Utilities.isTabletContext(host.getContext())) {
            r = PickerNavigation.pickerRouteWithState(args, tagsState);
        } else {
            r = SectionRoutes.MiDriveRoutes.miDriveBuilderRoute(args, tagsState);
        }

        host.removeFromHost(r);
    }

    /**
     * A date is restored only when its key is present, matching saveState, which omits null dates;
     * otherwise the field keeps its current value. The state must not be null.
     */
    public void restoreState(Bundle state) {
        autoAddEdited = state.getBoolean(STATE_AUTO_ADD_EDITED);
        tagsState = state.getBundle(STATE_TAGS);

        if (state.containsKey(STATE_START_DATE)) {
            startDate = new Date(state.getLong(STATE_START_DATE));
        }
        if (state.containsKey(STATE_END_DATE)) {
            endDate = new Date(state.getLong(STATE_END_DATE));
        }
    }

    @Override
    public void onDateSelected(DatePickerDialogFragment picker, long date, boolean cancel) {
        // A cancelled dialog leaves both dates unchanged.
        if (cancel) {
            return;
        }

        // A result whose tag matches neither picker is ignored.
        switch (picker.getTag()) {
            case TAG_END_DATE_PICKER:
                setEndDate(new Date(date));
                break;
            case TAG_START_DATE_PICKER:
                setStartDate(new Date(date));
                break;
        }
    }

    public void saveState(Bundle state) {
        state.putBoolean(STATE_AUTO_ADD_EDITED, autoAddEdited);
        state.putBundle(STATE_TAGS, tagsState);

        // Dates are stored as epoch milliseconds, and only when set, so their absence in the
        // bundle means null.
        if (startDate != null) {
            state.putLong(STATE_START_DATE, startDate.getTime());
        }
        if (endDate != null) {
            state.putLong(STATE_END_DATE, endDate.getTime());
        }
    }

    public final void showEndDatePicker() {
        if (!isActive()) {
            return;
        }

        // The end picker passes startDate in the second position, and the start picker below
        // passes endDate in the third, so each dialog is given the other date as well as its own.
        Bundle args = DatePickerDialogFragment.createArgumentsForRange(endDate, startDate, null);
        DatePickerDialogFragment picker = new DatePickerDialogFragment();
        picker.setArguments(args);
        picker.show(getFragmentManager(), TAG_END_DATE_PICKER);
    }

    public final void showStartDatePicker() {
        if (!isActive()) {
            return;
        }

        Bundle args = DatePickerDialogFragment.createArgumentsForRange(startDate, null, endDate);
        DatePickerDialogFragment picker = new DatePickerDialogFragment();
        picker.setArguments(args);
        picker.show(getFragmentManager(), TAG_START_DATE_PICKER);
    }

    /**
     * Mirrors setEndDate: with no end set, picking start day D gives the range D to D.
     */
    public final void setStartDate(Date date) {
        if (!ObjectUtils.equalsNullSafe(startDate,date)) {
            startDate = date;

            if (endDate == null) {
                endDate = startDate;
            }
            autoAddEdited = true;
            invalidateFragment();
        }
    }

    /**
     * Dates from the record win only until the user edits; after that, local values survive
     * rebinding. The tags are always replaced. An empty list shows the add button and hides the
     * panel; a non-empty list does the reverse and fills the layout.
     */
    public void bindData(PeriodRecord data) {
        if (!autoAddEdited) {
            startDate = data.startDate;
            endDate = data.endDate;
            invalidateFragment();
        }

        tags = data.entries;
        boolean valid = tags.size() != 0;
        addTagsButton.setVisibility(valid ? View.GONE : View.VISIBLE);
        tagsPanel.setVisibility(valid ? View.VISIBLE : View.GONE);
        if (valid) {
            tagsLayout.setTagsData(data.entries);
        }
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);

        startDateButton = (DateButton) ViewFinder.find(rootView, R.id.mi_drive_add_start_date_btn);
        endDateButton = (DateButton) ViewFinder.find(rootView, R.id.mi_drive_add_end_date_btn);
        addTagsButton = ViewFinder.find(rootView, R.id.mi_drive_add_tags_btn);
        tagsLayout = (MiDriveSettingsTagsLayout) ViewFinder.find(rootView, R.id.mi_drive_tags_layout);
        tagsPanel = ViewFinder.find(rootView, R.id.mi_drive_tags_layout_panel);

        addTagsButton.setOnClickListener(this::onAddTagsClick);
        tagsPanel.setOnClickListener(this::onTagsPanelClick);

        // The date area opens the picker, while the cross clears that date through the setter.
        startDateButton.setDateSelectListener(this::onStartDateSelected);
        startDateButton.setCrossClickListener(this::onStartDateCleared);

        endDateButton.setDateSelectListener(this::onEndDateSelected);
        endDateButton.setCrossClickListener(this::onEndDateCleared);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The buttons are given the current dates here.
        startDateButton.setDate(startDate);
        endDateButton.setDate(endDate);
    }

    /**
     * Sends only after an edit, and resets the flag first, so a second call with no new change
     * sends nothing. A null tag list is sent as an empty name array. The dates may be null.
     */
    public void flushTags() {
        if (autoAddEdited) {
            autoAddEdited = false;
            List<String> tagsList = new ArrayList<>();
            if (tags != null) {
                for (AlbumItem2 item : tags) {
                    tagsList.add(item.getName());
                }
            }

            new AutoAddRuleParams()
                    .setMiDriveId(host.getDriveId())
                    .setStartDate(startDate)
                    .setEndDate(endDate)
                    .setTagNames(tagsList.toArray(new String[tagsList.size()]))
                    .sendUpdateAutoAddRules(getContext());
        }
    }

    public Bundle getTagsState() {
        return tagsState;
    }
}
