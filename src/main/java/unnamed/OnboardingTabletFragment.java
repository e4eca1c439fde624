/*
 * Shows a four-page onboarding pager with login and sign-up buttons and loads photos for the pages
 * through loader id 0. On tablets it advances a page every 6.5 seconds until the user swipes by
 * hand. onViewCreated finds the views, wires the scroll and touch listeners in setupPager and
 * gives the pages array to pageSubject. onLoadFinished fills the tablet photos, calls clearAdapter
 * and, once per PhotoData, starts a GeocodeTask; that task captions a random geotagged photo and
 * replaces miDrivePage's photos. userScrolled is kept in the saved state, so auto-scroll stays off
 * after the fragment is recreated.
 */
package unnamed;

import androidx.loader.content.Loader;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class OnboardingTabletFragment extends RoutedFragment implements FragmentLoaderManager.Callbacks<PhotoData> {

    public final OnboardingPhotoRow automaticUploadsPage = new OnboardingPhotoRow(
        R.layout.onboarding_automatic_uploads,
        R.layout.onboarding_automatic_uploads_text,
        R.layout.onboarding_automatic_uploads_photos
    );

    public final OnboardingPhotoRow miDrivePage = new OnboardingPhotoRow(
        R.layout.onboarding_mi_drive,
        R.layout.onboarding_mi_drive_text,
        R.layout.onboarding_mi_drive_photos
    );

    public final OnboardingPhotoRow collectionsPage = new OnboardingPhotoRow(
        R.layout.onboarding_collections,
        R.layout.onboarding_collections_text,
        R.layout.onboarding_collections_photos
    );

    public final OnboardingPhotoRow enjoyAnywherePage = new OnboardingPhotoRow(
        R.layout.onboarding_enjoy_anywhere,
        R.layout.onboarding_enjoy_anywhere_text,
        R.layout.onboarding_enjoy_anywhere_photos
    );

    /**
     * Order matters: the scroll offset for page i is i times the pager width, and the last entry
     * is the page whose arrival on phones marks pre-onboarding as seen.
     */
    public final OnboardingPhotoRow[] pages = new OnboardingPhotoRow[]{
        automaticUploadsPage,
        miDrivePage,
        collectionsPage,
        enjoyAnywherePage
    };

    /**
     * Starts at -1 so the first computed page, 0 included, always differs and triggers an
     * indicator update.
     */
    public int currentPage = -1;
    public ViewGroup pageIndicator;
    public ListView pager;
    public AppPreferences prefs;
    /**
     * Nearest page index, taken as scroll position over pager width and rounded; for example 1500
     * px with a width of 1000 gives 1.5, which rounds to 2.
     */
    public int pageFromScroll = 0;
    /**
     * Set once page index 1 or higher is reached; after that GeocodeTask stops searching and
     * onPostExecute drops its result.
     */
    public boolean hasScrolled = false;
    public boolean userTouching = false;
    public int touchStartPosition = 0;
    /**
     * Largest distance between scrolledPixels and touchStartPosition during the current touch,
     * reset to 0 at each touch start.
     */
    public int maxScrollDelta = 0;
    /**
     * True once a touch moved farther than the 72 dp threshold or ended in a fling; it blocks
     * auto-scroll for the rest of the fragment's life, including recreation.
     */
    public boolean userScrolled = false;
    public ListViewController<OnboardingPhotoRow[]> pageSubject = ListViewController.empty();

    /**
     * Moves to the next page, wrapping from the last to the first: with currentPage 3 and 4 pages,
     * (3 + 1) % 4 = 0, so the offset is 0. While a finger is down it skips the scroll but still
     * reschedules. It stops rescheduling once userScrolled is set or the fragment is not resumed,
     * and onResume starts it again. Removing pending callbacks before posting keeps at most one
     * copy queued.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!userScrolled && isResumed()) {
                if (!userTouching) {
                    pager.scrollToPositionWithOffset(pager.getWidth() * ((currentPage + 1) % pages.length), 1000, false);
                }

                getHandler().removeCallbacks(this);
                getHandler().postDelayed(this, 6500);
            }

        }
    };

    public void setupPager() {
        pager.setFastScrollEnabled(false);
        pager.setFillExtra(1, true);
        pageSubject = pager.attachLayoutBuilder(new OnboardingPhotoAdapter(pager));
        pager.setScrollListener(new ListView.ScrollCallback() {
            @Override
            public void onScrolled(ListView parent, int scrolledPixels) {
                if (userTouching) {
                    // Measured only while a finger is down; onTouchEnd compares the result with
                    // the threshold to tell a swipe from a tap.
                    maxScrollDelta = Math.max(maxScrollDelta, Math.abs(scrolledPixels - touchStartPosition));
                }

                pageFromScroll = Math.round((float) parent.getScrollPosition() / (float) parent.getWidth());
                // On phones a page counts only when the scroll position is an exact multiple of
                // the width (ceil equals floor), e.g. 2000 px with a width of 1000. Mid-swipe
                // positions such as 1500 px change nothing. On tablets the rounded index applies
                // at once.
                if (!Utilities.isTablet()) {
                    if (Math.ceil((double) parent.getScrollPosition() / (double) parent.getWidth()) == Math.floor((double) parent.getScrollPosition() / (double) parent.getWidth()) && currentPage != pageFromScroll) {
                        syncCurrentPage();
                        // Reaching the last page on a phone is what records the pre-onboarding as
                        // seen.
                        if (pages.length - 1 == currentPage) {
                            AppPreferences.getInstance(getContext()).markPreOnboardingSeen();
                        }
                    }
                } else if (currentPage != pageFromScroll) {
                    if (pageFromScroll >= 1) {
                        hasScrolled = true;
                    }
                    currentPage = pageFromScroll;
                    highlightIndicator(pageFromScroll);
                }

            }

            @Override
            public void onScrollSettled() {
            }
        });
        // 72 dp converted to pixels once, so every touch compares against the same value.
        final int touchThreshold = Utilities.dpToPx(getResources(), 72.0F);
        pager.setTouchListener(new ListView.TouchListener() {
            @Override
            public void onTouchStart(ListView parent) {
                userTouching = true;
                touchStartPosition = parent.getScrollPosition();
                maxScrollDelta = 0;
            }

            @Override
            public void onTouchEnd(ListView parent) {
                userTouching = false;
                // Small drags under the threshold leave auto-scroll running, so an accidental tap
                // does not stop the carousel.
                if (maxScrollDelta > touchThreshold || parent.getScroller().isFlinging()) {
                    userScrolled = true;
                }

            }
        });
    }

    /**
     * Does nothing unless isActive reports true; otherwise it calls removeFromHost with the
     * mode-one route and then sends a loginStarted tracking event. startSignUp follows the same
     * steps with the mode-two route and signUpStarted.
     */
    public void startLogin() {
        if (!isActive()) {
            return;
        }

        removeFromHost(RouteFactory.modeOneRoute());
        ((TrackingEvent) TrackingService.getInstance().newEvent(TrackingEvents.loginStarted())).send();
    }

    public void startSignUp() {
        if (!isActive()) {
            return;
        }

        removeFromHost(RouteFactory.modeTwoRoute());
        ((TrackingEvent) TrackingService.getInstance().newEvent(TrackingEvents.signUpStarted())).send();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().e(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPreferences.getInstance(getActivity());
        // Restores the manual-scroll flag; it is false on a first creation with no saved bundle.
        userScrolled = savedInstanceState != null && savedInstanceState.getBoolean("userScrolled");
    }

    @Override
    public Loader<PhotoData> onCreateLoader(int id, Bundle args) {
        return new OnboardingPhotoLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onboarding_tablet, container, false);
    }

    @Override
    public void onLoadFinished(Loader<PhotoData> loader, PhotoData data) {
        // Page photos are assigned only on tablets; on phones the rows keep whatever photos they
        // already had.
        if (Utilities.isTablet()) {
            automaticUploadsPage.photos = data.automaticUploadsPhotos;
            miDrivePage.photos = data.miDrivePhotos;
            collectionsPage.photos = data.collectionsPhotos;
            enjoyAnywherePage.photos = data.enjoyAnywherePhotos;
        }

        pageSubject.clearAdapter();
        // The flag is cleared before the task starts, so a later delivery of the same PhotoData
        // does not launch a second geocoding task. The thread-pool executor lets the task run
        // alongside other AsyncTasks.
        if (data.needsGeocoding) {
            data.needsGeocoding = false;
            if (Geocoder.isPresent()) {
                (new GeocodeTask(loader.getContext(), data)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                AppLog.warn("OnboardingTabletFragment", "Geocoding is not available");
            }
        }

    }

    @Override
    public void onLoaderReset(Loader<PhotoData> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll is scheduled only on tablets and only while the user has not swiped by hand.
        if (!userScrolled && Utilities.isTablet()) {
            getHandler().removeCallbacks(autoScrollRunnable);
            getHandler().postDelayed(autoScrollRunnable, 6500);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("userScrolled", userScrolled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ListView) view.findViewById(R.id.onboarding_pager);
        pageIndicator = (ViewGroup) view.findViewById(R.id.onboarding_page_indicator);
        view.findViewById(R.id.onboarding_login).setOnClickListener((clicked) -> {
            onLoginClicked(clicked);
        });
        view.findViewById(R.id.onboarding_sign_up).setOnClickListener((clicked) -> {
            onSignUpClicked(clicked);
        });
        setupPager();
        // Login and sign-up are shown only when PlatformSettings reports premium; otherwise they
        // are GONE.
        ViewFinder.find(view, R.id.onboarding_login).setVisibility(PlatformSettings.create().isPremium() ? View.VISIBLE : View.GONE);
        ViewFinder.find(view, R.id.onboarding_sign_up).setVisibility(PlatformSettings.create().isPremium() ? View.VISIBLE : View.GONE);
        // The whole pages array is added as one item, after setupPager has assigned pageSubject
        // from attachLayoutBuilder.
        pageSubject.addItem(pages);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        getLoaderManager().g(0, null, this);
    }

    private void onLoginClicked(View view) {
        startLogin();
    }

    private void onSignUpClicked(View view) {
        startSignUp();
    }

    /**
     * Activates only the indicator child at index; an index outside the child range leaves all of
     * them inactive.
     */
    public void highlightIndicator(int index) {
        for(int i = 0; i < pageIndicator.getChildCount(); ++i) {
            pageIndicator.getChildAt(i).setActivated(i == index);
        }

    }

    public final void syncCurrentPage() {
        if (pageFromScroll >= 1) {
            hasScrolled = true;
        }
        currentPage = pageFromScroll;
        highlightIndicator(pageFromScroll);
    }

    /**
     * Runs off the main thread. It draws random photos from pageData.allPhotos until one
     * reverse-geocodes to a locality, then returns portrait, landscape and captioned photos for
     * the Mi Drive page.
     */
    public class GeocodeTask extends LoggingAsyncTask<Void, Void, OnboardingPhotoItem[]> {
        public final PhotoData pageData;
        public final Context appContext;

        public GeocodeTask(Context context, PhotoData pageData) {
            this.pageData = pageData;
            this.appContext = context;
        }

        @Override
        public OnboardingPhotoItem[] doInBackground(Void... params) {
            super.doInBackground(params);
            Geocoder geocoder = new Geocoder(appContext, Locale.US);

            OnboardingPhotoItem randomPhoto;
            search:
            while(true) {
                // The search ends with null when no candidates are left or once the user reached a
                // later page.
                if (pageData.allPhotos.size() <= 0 || hasScrolled) {
                    randomPhoto = null;
                    break search;
                }

                // Picks an index in [0, size); e.g. size 5 and a random value of 0.9 give index 4.
                // The pick is removed from allPhotos, so each photo is tried at most once.
                int index = (int)((double)pageData.allPhotos.size() * Math.random());
                randomPhoto = pageData.allPhotos.get(index);
                pageData.allPhotos.remove(index);

                try {
                    List<Address> addresses = geocoder.getFromLocation(randomPhoto.latitude, randomPhoto.longitude, 1);
                    if (addresses.size() > 0) {
                        Address address = addresses.get(0);
                        // Only addresses with a locality are accepted. For a US country code the
                        // caption is "locality, admin area"; for any other it is "locality,
                        // country name". Anything else is logged and another photo is tried, as
                        // are IOExceptions.
                        if (address.getLocality() != null) {
                            if (Locale.US.getCountry().equals(address.getCountryCode())) {
                                randomPhoto.caption = address.getLocality() + ", " + address.getAdminArea();
                            } else {
                                randomPhoto.caption = address.getLocality() + ", " + address.getCountryName();
                            }
                            break search;
                        }
                    }

                    AppLog.warn("OnboardingTabletFragment", "failed to resolve location for (" + randomPhoto.latitude + ", " + randomPhoto.longitude + ")");
                } catch (IOException e) {
                    AppLog.warnWithError("OnboardingTabletFragment", "failed to resolve location for (" + randomPhoto.latitude + ", " + randomPhoto.longitude + ")", e);
                }
            }

            if (randomPhoto == null) {
                return null;
            }

            // The captioned photo is removed from both lists so it cannot be picked again. The
            // chosen landscape photo is removed from the portrait list, and the fallbacks are used
            // when a list is empty.
            pageData.portraitPhotos.remove(randomPhoto);
            pageData.landscapePhotos.remove(randomPhoto);
            OnboardingPhotoItem landscapePhoto = pageData.landscapePhotos.size() > 0 ? pageData.landscapePhotos.get((int)(pageData.landscapePhotos.size() * Math.random())) : pageData.fallbackLandscape;
            pageData.portraitPhotos.remove(landscapePhoto);
            OnboardingPhotoItem portraitPhoto = pageData.portraitPhotos.size() > 0 ? pageData.portraitPhotos.get((int)(pageData.portraitPhotos.size() * Math.random())) : pageData.fallbackPortrait;
            return new OnboardingPhotoItem[]{portraitPhoto, landscapePhoto, randomPhoto};
        }

        @Override
        public void onPostExecute(OnboardingPhotoItem[] result) {
            super.onPostExecute(result);
            // A result that arrives after the user moved past the first page is discarded.
            // Otherwise it is stored in both pageData and miDrivePage before the adapter is
            // cleared.
            if (result != null && !hasScrolled) {
                OnboardingPhotoRow miDrivePresenter = miDrivePage;
                pageData.miDrivePhotos = result;
                miDrivePresenter.photos = result;
                pageSubject.clearAdapter();
            }

        }
    }
}
