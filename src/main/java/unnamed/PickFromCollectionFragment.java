/*
 * Supplies the pick-from-collection layout and feeds each loaded track cache state to a subclass's
 * grid presenter; refreshing is a no-op.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import java.util.Arrays;

/**
 * The base fragment that presents a collection of media items for the user to pick from.
 */
public abstract class PickFromCollectionFragment extends BaseListFragment {

    public abstract GridSection<MediaItem2> getItemsPresenter();

    @Override
    public void updateTitle() {
        super.updateTitle();
        // Runs after the base title update, so the toolbar ends up showing the formatted title.
        getToolbar().setTitle(FormattedText2.ofFormat(getTitle()));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pick_from_collection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The data source forwards every bind to getItemsPresenter, so subclasses decide how items
        // render; trackArray is wrapped with Arrays.asList, a fixed-size view of that array.
        setDataSource(new AnchorScrollHelper<TrackCacheState>() {
            @Override
            public void bindData(LayoutState layoutState, TrackCacheState personCacheState) {
                getItemsPresenter().bindData(layoutState, Arrays.asList(personCacheState.trackArray));
            }
        });
    }
}
