/*
 * Search bar for a discover screen that inflates its own layout and keeps the current query in a
 * BehaviorSubject. Each text edit goes to that subject and to an optional listener. Before the
 * input field is bound, setQuery writes straight to the subject; after that, the field's text
 * watcher feeds it. The clear button runs a replaceable action and falls back to emptying the
 * query.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;

public final class DiscoverSearchController implements CustomLayout {
    public final BehaviorSubject<CharSequence> querySubject = BehaviorSubject.m0("");
    public EditText inputField;
    public Runnable clearAction;
    public QueryChangeListener changeListener;

    public class SearchTextWatcher implements TextWatcher {
        public SearchTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            querySubject.onNext(s);

            if (changeListener != null) {
                changeListener.onQueryChanged(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public class SearchClearClickListener implements View.OnClickListener {
        public SearchClearClickListener() {
        }

        @Override
        public void onClick(View view) {
            // When a custom clear action is set it replaces the default, which only empties the
            // query.
            if (clearAction != null) {
                clearAction.run();
            } else {
                clear();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.discover_search_action_bar, parent, false);
    }

    @Override
    public void onViewCreated(View view) {
        inputField = (EditText) ViewUtils.findRequiredView(view, R.id.discover_search_input);
        inputField.addTextChangedListener(new SearchTextWatcher());
        // The watcher is attached before this text is set, so the initial text also reaches the
        // subject and the listener.
        inputField.setText(querySubject.n0());

        ViewUtils.findRequiredView(view, R.id.discover_search_clear).setOnClickListener(new SearchClearClickListener());
    }

    @Override
    public void onShow(long duration) {
        // Before onViewCreated there is no field to focus, so showing does nothing.
        if (inputField != null) {
            inputField.requestFocus();
            inputField.setImeVisibility(true);
        }
    }

    @Override
    public void onHide(long duration) {
        // No implementation needed
    }

    public void clear() {
        setQuery("");
    }

    public BehaviorSubject<CharSequence> getQuery() {
        return querySubject;
    }

    public void setClearAction(Runnable runnable) {
        clearAction = runnable;
    }

    public void setQuery(String query) {
        // Once the field exists, setting its text lets the watcher update the subject and notify
        // the listener. Before that, only the subject changes and the listener is not called.
        if (inputField != null) {
            inputField.setText(query);
        } else {
            querySubject.onNext(query);
        }
    }

    public void setChangeListener(QueryChangeListener listener) {
        changeListener = listener;
    }

    public interface QueryChangeListener {
        void onQueryChanged(CharSequence charSequence);
    }
}
