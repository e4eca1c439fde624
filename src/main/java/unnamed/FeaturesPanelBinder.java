package unnamed;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds the discover screen's features panel and keeps its state (the page shown, whether the user
 * has scrolled it) across saved instance state.
 */
public abstract class FeaturesPanelBinder<VH extends RecyclerView.ViewHolder> implements RecyclerBinder<VH, FeaturesPanelItem> {

    public abstract void restoreState(Parcelable state);

    public abstract Parcelable saveState();

    /**
     * The panel of the discover screen: its pages start and stop paging with the provider, and a
     * page's button goes to pageListener. The pages themselves already follow cloudAvailable, as
     * the loader builds them, so the panel is the same either way.
     */
    public static FeaturesPanelBinder<?> create(boolean cloudAvailable, ResultListener provider,
                                                OnboardingPagerAdapter.OnPageActionListener pageListener) {
        return new DiscoverFeaturesAdapter(provider, pageListener);
    }
}
