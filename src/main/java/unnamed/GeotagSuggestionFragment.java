/*
 * Edit step for geotag suggestions in a drive-creation flow hosted by FlowCreateMiDriveActivity.
 * It supplies the step's title, description and a hint naming the first suggestion and the drive
 * name. The auto-add hint shows until the user first types a query, and that flag is saved in the
 * instance bundle. Pressing next while active commits edits, records a tracking event and finishes
 * the host activity with a result.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.brirotix.midrive.list.suggestion.createflow.FlowCreateMiDriveActivity;
import com.brirotix.orbic.R;

public final class GeotagSuggestionFragment extends SuggestionEditFragment implements DiscoverTextProvider {
    public boolean showAutoAddHint = true;

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getTitle(Resources res) {
        return res.getString(R.string.flow_edit_geotags);
    }

    @Override
    public String getDescription(Resources res) {
        return res.getString(
                R.string.flow_description, 3, 3);
    }

    @Override
    public String getHint() {
        Suggestion suggestion = getSuggestionGroup().getSuggestions()[0];
        // The cast requires the host to be a FlowCreateMiDriveActivity; any other host throws
        // ClassCastException.
        FlowCreateMiDriveActivity flowCreateMiDriveActivity =
                (FlowCreateMiDriveActivity) this.getActivity();
        return this.getString(R.string.mi_drive_suggestion_flow_geotag_hint, suggestion,
                flowCreateMiDriveActivity.getDriveName());
    }

    @Override
    public void onQueryTextChanged(CharSequence s) {
        super.onQueryTextChanged(s);
        if (this.showAutoAddHint) {
            this.showAutoAddHint = false;
            this.setAutoAddHintVisible(false);
        }
    }

    @Override
    public void onNextClicked() {
        if (!this.isActive()) return;
        else {
            this.commitChanges();
            EditorEvents.trackUpdateAutoAddTagFromList();
            ((FlowCreateMiDriveActivity) this.getActivity()).finishWithResult();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onViewCreated reads back after recreation.
        outState.putBoolean("showAutoAddHint", this.showAutoAddHint);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setAutoAddHintVisible(this.showAutoAddHint);
        if (savedInstanceState != null) {
            this.showAutoAddHint = savedInstanceState.getBoolean("showAutoAddHint");
        }

    }
}
