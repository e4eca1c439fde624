/*
 * Keeps the latest loaded FragmentState, passes it to the list and starts the suggestion loader
 * once the activity is created. getPullState reports true until a state with a collection has
 * arrived, while pull-to-refresh itself stays disabled.
 */
package unnamed;

import android.os.Bundle;

public abstract class StatefulFragment extends PullToRefreshListFragment2<FragmentState> implements SuggestionLoader.SuggestionHost {

    public FragmentState state;

    public FragmentState getState() {
        return state;
    }

    @Override
    public void onDataLoaded(FragmentState data) {
        this.state = data;
        setData(data);
        clearData();
        invalidate();
    }

    @Override
    public boolean getPullState() {
        return state == null || state.collection == null;
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SuggestionLoader.startLoader(this);
    }
}
