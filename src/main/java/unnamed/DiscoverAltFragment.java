package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.discover.DiscoverTagsFragment;
import com.brirotix.discover.places.DiscoverPlacesFragment;
import com.brirotix.orbic.R;

import java.util.List;

/**
 * The large screens' discover (the discover section's alternative child): its sections, the
 * places (map or list) and the tags, filled at each start with the tags that hold items.
 */
public final class DiscoverAltFragment extends RoutedFragment {
    private static final String PLACES_TAG = "DiscoverAltFragment.PLACES";
    private static final String TAGS_TAG = "DiscoverAltFragment.TAGS";

    public DiscoverPlacesFragment placesSection;
    public DiscoverTagsFragment tagsSection;
    public Disposable loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_tablet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        placesSection = (DiscoverPlacesFragment) getChildFragmentManager().findFragmentByTag(PLACES_TAG);
        tagsSection = (DiscoverTagsFragment) getChildFragmentManager().findFragmentByTag(TAGS_TAG);
        // The sections are added once; after a restore the fragment manager brings them back.
        if (placesSection == null) {
            placesSection = new DiscoverPlacesFragment();
            tagsSection = new DiscoverTagsFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.discover_tablet_places, placesSection, PLACES_TAG)
                    .add(R.id.discover_tablet_tags, tagsSection, TAGS_TAG)
                    .commit();
        }
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        getToolbar().setTitle(R.string.sidebar_discover);
        if (loading != null) {
            loading.dispose();
        }
        TagRepository2 tags = TagRepository2.getInstance();
        loading = Single.fromCallable(() -> Pair.create(tags.getAll(), tags.findByName(null)))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::showTags);
    }

    /** first: the places (tags with coordinates), second: the other tags. */
    public final void showTags(Pair<List<Tag>, List<Tag>> placesAndTags) {
        // The sections' views exist once this fragment has started.
        if (isActive() && placesSection.getView() != null && tagsSection.getView() != null) {
            placesSection.updateTags(placesAndTags.first, OptionalText.EMPTY);
            tagsSection.showTags(placesAndTags.second, OptionalText.EMPTY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) {
            loading.dispose();
        }
    }
}
