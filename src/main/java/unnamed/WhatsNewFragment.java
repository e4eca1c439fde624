/*
 * Shows a NewFeaturesDescription as a vertical RecyclerView through WhatsNewAdapter. The model
 * starts empty and can be set before or after the view exists. If it is set before, setupList
 * hands the stored model to the new adapter. If it is set after, setModel passes it to the
 * existing adapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

public class WhatsNewFragment extends RoutedFragment {

    public NewFeaturesDescription model = NewFeaturesDescription.empty();

    public WhatsNewAdapter adapter;
    public RecyclerView versionsList;

    public WhatsNewFragment() {
        // Required empty public constructor
    }

    private void bindViews(View parent) {
        versionsList = ViewFinder.find(parent, R.id.whats_new_versions_list);
    }

    private void initListeners() {
    }

    private void setupList() {
        adapter = new WhatsNewAdapter();
        adapter.setData(model);
        versionsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        versionsList.setNestedScrollingEnabled(false);
        versionsList.setAdapter(adapter);
    }

    /**
     * Before onCreateView the adapter is null, so the model is only stored here until setupList
     * uses it.
     */
    public void setModel(NewFeaturesDescription model) {
        this.model = model;
        if (adapter != null) {
            adapter.setData(model);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_whats_new_content, container, false);
        // bindViews must run before setupList, because setupList calls methods on versionsList.
        bindViews(view);
        setupList();
        initListeners();
        return view;
    }
}
