package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirotix.orbic.R;

import java.util.LinkedHashSet;

/**
 * A create-flow step that edits the places of the new drive's auto-add rule ("miDriveId"
 * argument): the input starts with the suggestion's place ("suggestedPlace"), places are separated
 * by commas, and commitChanges stores them as the drive's auto-add tags. Subclasses give the hint
 * under the input and what the next button does.
 */
public abstract class SuggestionEditFragment extends RoutedFragment {
    /** The input's text: the places, separated by commas. */
    public String queryText;
    public EditText queryInput;
    public TextView autoAddHintView;

    public abstract String getHint();

    public abstract void onNextClicked();

    /** The places that the suggestion proposed. */
    public SuggestionGroup getSuggestionGroup() {
        return new SuggestionGroup(new Suggestion[]{new Suggestion(getStringArgument("suggestedPlace"))});
    }

    public void onQueryTextChanged(CharSequence s) {
        queryText = s.toString();
    }

    public void setAutoAddHintVisible(boolean visible) {
        autoAddHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Stores the places of the input, each once, as the drive's auto-add tags. */
    public void commitChanges() {
        LinkedHashSet<String> places = new LinkedHashSet<>();
        for (String place : queryText.split(",")) {
            if (!place.trim().isEmpty()) {
                places.add(place.trim());
            }
        }
        new AutoAddRuleParams()
                .setMiDriveId(getLongArgument("miDriveId", Long.MIN_VALUE))
                .setTagNames(places.toArray(new String[0]))
                .sendUpdateAutoAddRules(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String place = getSuggestionGroup().getSuggestions()[0].toString();
        queryText = savedInstanceState != null ? savedInstanceState.getString("queryText")
                : place != null ? place : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_flow_geotags, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoAddHintView = view.findViewById(R.id.flow_geotags_auto_add_hint);
        autoAddHintView.setText(getHint());
        queryInput = view.findViewById(R.id.flow_geotags_input);
        queryInput.setText(queryText);
        // Attached after the first fill, so only the user's edits count as changes.
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onQueryTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.flow_next_btn).setOnClickListener(v -> onNextClicked());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("queryText", queryText);
    }

    /** The suggestion's places. */
    public static final class SuggestionGroup {
        public final Suggestion[] suggestions;

        public SuggestionGroup(Suggestion[] suggestions) {
            this.suggestions = suggestions;
        }

        public Suggestion[] getSuggestions() {
            return suggestions;
        }
    }
}
