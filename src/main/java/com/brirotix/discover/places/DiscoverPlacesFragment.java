/*
 * Discover places section that hosts either a list or a map child fragment in places_content and
 * switches between them with a toggle button. Both children are created once as fields and placed
 * under fixed tags. Each method tells which child is showing by looking it up by tag in the child
 * FragmentManager. The latest tags and style are cached so a child swapped in later can be filled,
 * and the chosen tag survives recreation. When maps are unavailable, the button is hidden and the
 * list is used.
 */
package com.brirotix.discover.places;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;

import java.util.Collections;
import java.util.List;

import unnamed.DiscoverPlacesMapFragment;
import unnamed.DiscoverSectionFragment;
import unnamed.MapSupport;
import unnamed.OptionalText;
import unnamed.Tag;

public class DiscoverPlacesFragment extends DiscoverSectionFragment {
    private static final String PLACES_LIST_TAG = "PLACES_LIST_TAG";
    private static final String PLACES_MAP_TAG = "PLACES_MAP_TAG";
    private static final String CURRENT_FRAGMENT = "CURRENT_FRAGMENT";
    public Button viewToggleButton;
    public unnamed.DiscoverPlacesFragment listFragment = new unnamed.DiscoverPlacesFragment();
    public DiscoverPlacesMapFragment mapFragment = new DiscoverPlacesMapFragment();
    /**
     * Starts empty, so a toggle before the first updateTags fills the child with no places.
     */
    public List<Tag> tags = Collections.emptyList();
    public OptionalText tagStyle = OptionalText.EMPTY;
    public String currentTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored here so that onCreateView keeps the saved choice instead of picking the
            // default again.
            currentTag = savedInstanceState.getString(CURRENT_FRAGMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_discover_places, container, false);
        setupViews(rootView);
        setTitleText(R.string.discover_title_places);
        boolean showMap = MapSupport.isAvailable();

        viewToggleButton = rootView.findViewById(R.id.discover_places_button);

        Fragment contentFragment = null;
        int buttonTextId = 0;

        if (savedInstanceState == null) {
            // On first creation the map is the default whenever map support is available.
            currentTag = showMap ? PLACES_MAP_TAG : PLACES_LIST_TAG;
        }
        // Any tag other than the map tag falls back to the list.
        switch (currentTag) {
            default:
            case PLACES_LIST_TAG:
                contentFragment = listFragment;
                buttonTextId = R.string.discover_places_view_on_map;
                break;
            case PLACES_MAP_TAG:
                contentFragment = mapFragment;
                buttonTextId = R.string.discover_places_view_on_list;
                break;
        }

        if (!showMap) {
            viewToggleButton.setVisibility(View.GONE);
        } else {
            viewToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleView();
                }
            });
            viewToggleButton.setText(buttonTextId);
        }

        // commit() is asynchronous, so the child cannot be found by its tag right after this call.
        getChildFragmentManager().beginTransaction().replace(R.id.places_content, contentFragment, currentTag).commit();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Fragment listFragment = getChildFragmentManager().findFragmentByTag(PLACES_LIST_TAG);
        Fragment mapFragment = getChildFragmentManager().findFragmentByTag(PLACES_MAP_TAG);

        String tag;
        if (mapFragment != null) {
            tag = PLACES_MAP_TAG;
        } else {
            // An empty tag is saved when neither child is attached; on restore it reaches the
            // default case and the list is shown.
            tag = (listFragment != null) ? PLACES_LIST_TAG : "";
        }
        outState.putString(CURRENT_FRAGMENT, tag);
    }

    public void updateTags(List<Tag> listTags, OptionalText tagNameStyle) {
        setEmptyState(listTags.isEmpty());
        setItemCount(listTags.size());

        Fragment listFragment = getChildFragmentManager().findFragmentByTag(PLACES_LIST_TAG);
        Fragment mapFragment = getChildFragmentManager().findFragmentByTag(PLACES_MAP_TAG);
        // Each child gets the data only if it is found by its tag. The other child picks the data
        // up from the cached fields when it is toggled in.
        if (listFragment != null) {
            this.listFragment.setPlaces(listTags, tagNameStyle);
        }
        if (mapFragment != null) {
            this.mapFragment.onTagsChanged(listTags, tagNameStyle);
        }

        tags = listTags;
        tagStyle = tagNameStyle;
    }

    public void toggleView() {
        Fragment listFragment = getChildFragmentManager().findFragmentByTag(PLACES_LIST_TAG);
        Fragment mapFragment = getChildFragmentManager().findFragmentByTag(PLACES_MAP_TAG);

        // Both lookups happen before either branch runs, so one call swaps out only the child that
        // was attached at the start.
        if (listFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.places_content, this.mapFragment, PLACES_MAP_TAG).commit();
            this.mapFragment.onTagsChanged(tags, tagStyle);
            viewToggleButton.setText(R.string.discover_places_view_on_list);
        }
        if (mapFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.places_content, this.listFragment, PLACES_LIST_TAG).commit();
            // Running the pending transactions first attaches the list before setPlaces is called
            // on it. The map branch calls onTagsChanged without this step.
            getChildFragmentManager().executePendingTransactions();
            this.listFragment.setPlaces(tags, tagStyle);
            viewToggleButton.setText(R.string.discover_places_view_on_map);
        }
    }
}
