/*
 * Binds a panel item whose pager shows the adapter's items and turns to the next page every ten
 * seconds through the main handler. Each view holder's runnable skips the page change while a
 * finger is down, stops rescheduling once the user drags, and is cancelled or restarted on
 * lifecycle stop and start. The current page and whether the user has dragged live on the adapter,
 * so every holder shares them, and saveState and restoreState carry them across recreation.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.PageIndicatorView;

public final class DiscoverFeaturesAdapter extends PanelAdapter<DiscoverFeaturesAdapter.FeaturesViewHolder> {
    public final ResultListener provider;
    public OnboardingPagerAdapter.OnPageActionListener selectionListener;

    /**
     * Once set it stays true, and every holder's auto-scroll runnable then stops rescheduling
     * itself.
     */
    public boolean userScrolled = false;
    public int currentPage = 0;

    public DiscoverFeaturesAdapter(ResultListener provider,OnboardingPagerAdapter.OnPageActionListener selectionListener) {
        this.provider = provider;
        this.selectionListener = selectionListener;
    }

    @Override
    public void restoreState(Parcelable state) {
        // A null state keeps the defaults of page 0 with auto-scroll on.
        if(state == null) return;
        Bundle bundle = (Bundle) state;
        userScrolled = bundle.getBoolean("userScrolled", false);
        currentPage = bundle.getInt("currentPage", 0);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("userScrolled", userScrolled);
        bundle.putInt("currentPage", currentPage);
        return bundle;
    }

    @Override
    public void bindViewHolder(FeaturesViewHolder holder, FeaturesPanelItem item) {
        super.bindCommon(holder, item);
        holder.bind(item);
    }

    @Override
    public FeaturesViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new FeaturesViewHolder(layoutInflater.inflate(R.layout.discover_features, parent, false));
    }

    public final class FeaturesViewHolder extends RecyclerView.ViewHolder {
        public final com.brirotix.ui.components.ViewPager viewPager;
        public final PageIndicatorView pageIndicator;
        public boolean isActive = true;
        public boolean isTouching = false;
        /**
         * Advances one page and reposts itself ten seconds later; while a finger is down it skips
         * the page change but keeps the timer going. Removing before reposting drops any copy
         * queued by bind or the constructor, so this chain does not double up, and wrapping by the
         * item count turns page 3 of 4 into (3 + 1) % 4 = 0.
         */
        public Runnable autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if(isActive && !userScrolled){
                    if(!isTouching){
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % DiscoverFeaturesAdapter.this.getItems().size(),true);
                    }
                    MainHandler.getInstance().removeCallbacks(this);
                    MainHandler.getInstance().postDelayed(this, 10000);
                }
            }
        };
        public StartStopListener lifecycleObserver = new StartStopListener() {
            @Override
            public void onStart() {
                isActive = true;
                MainHandler.getInstance().postDelayed(autoScrollRunnable, 10000);
            }

            @Override
            public void onStop() {
                MainHandler.getInstance().removeCallbacks(autoScrollRunnable);
                isActive = false;
            }
        };
        public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the page on the adapter so bind and saveState reuse it.
                pageIndicator.setActivePage(position);
                currentPage = position;

            }
        };

        public View.OnTouchListener touchListener = (v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isTouching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stop auto-scrolling for good once the user drags the pager
                    userScrolled = true;
                    MainHandler.getInstance().removeCallbacks(autoScrollRunnable);
                    break;
                case MotionEvent.ACTION_UP:
                    isTouching = false;
                    break;
            }
            // Returning false leaves the event unconsumed, so the pager still handles the swipe
            // itself.
            return false;
        };

        public FeaturesViewHolder(View view) {
            super(view);
            // The lifecycle observer is handed to the provider once, when the holder is built.
            provider.onChanged(lifecycleObserver);
            viewPager = ViewFinder2.find(view, R.id.discover_features_pager);
            pageIndicator = ViewFinder2.find(view, R.id.discover_features_page_indicator);
            MainHandler.getInstance().removeCallbacks(autoScrollRunnable);
            MainHandler.getInstance().postDelayed(autoScrollRunnable, 10000);
        }

        public void bind(FeaturesPanelItem item) {
            // A new pager adapter is built on each bind from the outer adapter's current items,
            // with the indicator count set to match.
            OnboardingPagerAdapter pagerAdapter = new OnboardingPagerAdapter();
            viewPager.c(pageChangeListener);
            viewPager.setOnTouchListener(touchListener);
            pageIndicator.setCount(DiscoverFeaturesAdapter.this.getItems().size());
            pagerAdapter.setPages(DiscoverFeaturesAdapter.this.getItems());
            pagerAdapter.setListener(selectionListener);
            viewPager.setAdapter(pagerAdapter);
            // Restores the shared page, so a rebound or recreated holder resumes where the user
            // was.
            viewPager.setCurrentItem(currentPage);

            // Each bind restarts the ten-second countdown from zero.
            MainHandler.getInstance().removeCallbacks(autoScrollRunnable);
            MainHandler.getInstance().postDelayed(autoScrollRunnable, 10000);
        }

    }
}
