/*
 * Shows place tags laid out in one horizontal row and opens a tag's items screen on request.
 * setPlaces stores the list and its count and pushes the list into the list controller that
 * onViewCreated builds. onResume pushes the stored list again. totalCount survives recreation
 * through the saved state bundle. A result from the items screen refreshes the places, unless the
 * activity is restoring its instance.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.app.AppActivity;
import com.brirotix.discover.tagitems.TabletDiscoverTagItemsActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;

import java.util.List;

public class DiscoverPlacesFragment extends BaseFragment5 {
    public PlacesAdapter adapter;
    public OptionalText filter;
    public ListView listView;
    public ListViewController listController;
    public int totalCount = 0;
    public List<Tag> places;
    /**
     * Every result from the launched tag items screen is passed to onTagItemsResult.
     */
    public final ActivityResultLauncher<Intent> tagItemsLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, this::onTagItemsResult);

    private void refreshIfNeeded() {
        if (!((AppActivity) getActivity()).isRestoringInstance()) {
            ((Refresher) EventTracker.observeSettings().get(Keys.placesRefresher())).refresh();
        }
    }

    private UnitValue onTagItemsResult(UpdateResult result) {
        refreshIfNeeded();
        return UnitValue.INSTANCE;
    }

    public DiscoverPlacesFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key falls back to 0, the same as the field's starting value.
            this.totalCount = savedInstanceState.getInt("TOTAL_COUNT", 0);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.f_discover_places_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Tag> places = this.places;
        if (places != null) {
            // Pushes places stored by an earlier setPlaces again, for example after the view was
            // rebuilt; this does nothing until setPlaces has run once.
            listController.addItem(places);
            this.listController.clearAdapter();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("TOTAL_COUNT", this.totalCount);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.adapter = new PlacesAdapter(this);
        this.listView = view.findViewById(R.id.list);
        this.listController = this.listView.attachLayoutBuilder(new AnchorScrollHelper<List<Tag>>() {
            @Override
            public void bindData(LayoutState builder, List<Tag> placeList) {
                // Each tag is 132 by 144 dp, the gap between tags is 8 dp and the row starts 36 dp
                // from the left. For example, the second tag's left edge is at 36 + 132 + 8 = 176
                // dp before converting to pixels.
                int thumbWidth = Utilities.dpToPx(DiscoverPlacesFragment.this.getResources(), 132.0f);
                int thumbHeight = Utilities.dpToPx(DiscoverPlacesFragment.this.getResources(), 144.0f);
                int gap = Utilities.dpToPx(DiscoverPlacesFragment.this.getResources(), 8.0f);
                int edge = Utilities.dpToPx(DiscoverPlacesFragment.this.getResources(), 36.0f);
                int x = edge;
                for (Tag tagItem : placeList) {
                    builder.addItem(adapter, tagItem, x, 0, x + thumbWidth, thumbHeight, 0);
                    x += thumbWidth + gap;
                }
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public void openTagItems(Long tagId) {
        Intent intent = TabletDiscoverTagItemsActivity.newIntent(this.getActivity(), tagId);
        this.tagItemsLauncher.launch(intent);
    }

    /**
     * listController is set only in onViewCreated, so this must be called after the view exists.
     * The highlight is applied only if the adapter has already been created.
     */
    public void setPlaces(List<Tag> places, OptionalText filter) {
        this.totalCount = places.size();
        this.places = places;
        this.filter = filter;
        if (this.adapter != null) {
            this.adapter.setHighlight(filter);
        }

        listController.addItem(places);
        this.listController.clearAdapter();
    }
}
