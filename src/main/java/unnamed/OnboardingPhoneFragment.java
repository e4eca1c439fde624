/*
 * Phone onboarding screen with a ViewPager of illustration pages, a bullet indicator, and login,
 * sign-up and continue buttons. While the fragment is started, it listens to cloud availability
 * and posts each value to the main thread. There, zero selects the three-page set; any other value
 * selects the four-page set and shows the logo. setPages creates the adapter on first use, then
 * only swaps layouts, and keeps one visible bullet per page. The continue button's result depends
 * on the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brirotix.login.onboarding.OnboardingActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.Arrays;

public final class OnboardingPhoneFragment extends RoutedFragment implements ViewPager.OnPageChangeListener {
    /**
     * Layout ids double as page view ids, so getItemPosition can find a live page in a new set by
     * its id.
     */
    public static final int[] FIRST_LAYOUTS = new int[]{R.layout.onboarding_easy_use, R.layout.onboarding_easy_tools, R.layout.onboarding_photo_editor};
    public static final int[] SECOND_LAYOUTS = new int[]{R.layout.onboarding_personal_cloud, R.layout.onboarding_easy_tools, R.layout.onboarding_share, R.layout.onboarding_protect};
    public CloudAvailabilityChecker accountManager;
    public LayoutPagerAdapter adapter;
    public ViewGroup indicator;
    public View logo;
    public LoginSession session;
    public ViewPager pager;
    /**
     * Holds the availability subscription added in onStart; it is cleared in onStop.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    // Each page is inflated from a layout resource and gets that resource id as its view id.
    public static class LayoutPagerAdapter extends PagerAdapter {
        public int[] layouts;

        public LayoutPagerAdapter(int[] layouts) {
            this.layouts = layouts;
        }

        public void setLayouts(int[] layouts) {
            // The contents are compared, so an equal array, as from a repeated availability value,
            // triggers no pager refresh.
            if (!Arrays.equals(this.layouts, layouts)) {
                this.layouts = layouts;
                notifyDataSetChanged();
            }
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return this.layouts.length;
        }

        @Override
        public int getItemPosition(Object obj) {
            // Example: switching from the three-page to the four-page set, the easy_tools page
            // keeps index 1, while the easy_use and photo_editor pages are dropped.
            int indexOf = PrimitiveArrays.indexOfInt(this.layouts, ((View) obj).getId());
            // -2 tells the pager the page is gone
            return indexOf < 0 ? -2 : indexOf;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            int layoutId = this.layouts[i];
            // The page is inflated unattached, given its layout id, then added by hand. The
            // returned view itself is the page key that isViewFromObject compares by identity.
            View page = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
            page.setId(layoutId);
            viewGroup.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.session = LoginSession.getInstance(getActivity());
        this.accountManager = getAppCache().getCloudAvailabilityChecker();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.onboarding_phone, viewGroup, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppPreferences.getInstance(getContext()).markPreOnboardingSeen();
        // Removed again in onStop, so the fragment listens only while it is started.
        this.disposables.add(this.accountManager.availabilityObservable().subscribe(num -> onAvailabilityChanged(num)));
    }

    private void onAvailabilityChanged(Integer num) throws Exception {
        // Zero selects the first set. Posting to the main handler keeps the view updates on the UI
        // thread, whatever thread delivers the value.
        boolean useFirstLayouts = num.intValue() == 0;
        Handlers.main().post(() -> updatePages(useFirstLayouts));
    }

    @Override
    public void onStop() {
        super.onStop();
        this.disposables.clear();
    }

    private void onLoginClicked(View view) {
        openLogin();
    }

    private void onSignUpClicked(View view) {
        openSignUp();
    }

    private void onContinueClicked(View view) {
        finishOnboarding();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View loginView = view.findViewById(R.id.onboarding_phone_login);
        View signUpView = view.findViewById(R.id.onboarding_phone_sign_up);
        View continueView = view.findViewById(R.id.onboarding_phone_continue);
        this.pager = (ViewPager) view.findViewById(R.id.onboarding_phone_pager);
        this.indicator = (ViewGroup) view.findViewById(R.id.onboarding_phone_indicator);
        this.logo = view.findViewById(R.id.onboarding_phone_logo);
        // Login and sign-up are VISIBLE (0) only on premium builds with no session and no login in
        // progress. Continue shows when there is a session or isFeatureW is true. All others are
        // GONE (8).
        boolean hasSession = this.session.isLoggedIn() || this.session.isLoginInProgress();
        loginView.setVisibility(PlatformSettings.create().isPremium() && !hasSession ? 0 : 8);
        signUpView.setVisibility(PlatformSettings.create().isPremium() && !hasSession ? 0 : 8);
        continueView.setVisibility((hasSession || PlatformSettings.create().isFeatureW()) ? 0 : 8);
        loginView.setOnClickListener(v -> onLoginClicked(v));
        signUpView.setOnClickListener(v -> onSignUpClicked(v));
        continueView.setOnClickListener(v -> onContinueClicked(v));
        view.findViewById(R.id.onboarding_phone_logo_brirotix).setVisibility(PlatformSettings.create().isPremium() ? 0 : 8);
        // On a recreated view, this reattaches the adapter kept from the earlier view. On the
        // first creation it may still be null until setPages builds one.
        this.pager.setAdapter(this.adapter);
        this.pager.addOnPageChangeListener(this);
    }

    private void openLogin() {
        if (isActive()) {
            removeFromHost(RouteFactory.modeOneRoute());
            EventTracker.observeSettings().event(Keys.loginTapped()).send();
        }
    }

    private void openSignUp() {
        if (isActive()) {
            removeFromHost(RouteFactory.modeTwoRoute());
            EventTracker.observeSettings().event(Keys.signUpTapped()).send();
        }
    }

    public final void finishOnboarding() {
        if (isActive()) {
            // In the onboarding activity, continue opens the sidebar screen and finishes.
            // Elsewhere it logs out and finishes with RESULT_OK (-1) only when availability is
            // zero; otherwise nothing happens.
            if (getActivity() instanceof OnboardingActivity) {
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NO_ANIMATION
                SidebarActivity.createNavigationHelperFor(this).withFlags(67174400).start();
                getActivity().finish();
                return;
            }
            if (this.accountManager.getAvailability() == 0) {
                this.session.logOut();
                getActivity().setResult(-1);
                getActivity().finish();
            }
        }
    }

    public final void updatePages(boolean useFirstLayouts) {
        int[] layouts = useFirstLayouts ? FIRST_LAYOUTS : SECOND_LAYOUTS;
        // The logo is INVISIBLE (4) for the first set, keeping its space, and VISIBLE (0) for the
        // second.
        int logoVisibility = 4;
        setPages(layouts);
        View view = this.logo;
        if (!useFirstLayouts) {
            logoVisibility = 0;
        }
        view.setVisibility(logoVisibility);
    }

    @Override
    public void onPageSelected(int i) {
        int childCount = this.indicator.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            // Only the bullet at the selected index is activated; every other one is cleared.
            this.indicator.getChildAt(i2).setActivated(i2 == i);
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public final void setPages(int[] layouts) {
        LayoutPagerAdapter layoutPagerAdapter = this.adapter;
        // The first call builds the adapter and installs it on the pager. Later calls hand the new
        // layouts to the existing adapter.
        if (layoutPagerAdapter == null) {
            LayoutPagerAdapter newAdapter = new LayoutPagerAdapter(layouts);
            this.adapter = newAdapter;
            this.pager.setAdapter(newAdapter);
        } else {
            layoutPagerAdapter.setLayouts(layouts);
        }
        // Add one indicator bullet per page, each jumping to its page when tapped.
        while (this.indicator.getChildCount() < layouts.length) {
            // childCount is captured on each pass so each listener keeps its own bullet index.
            // Because inflating with a root returns the root, the new bullet is looked up with
            // getChildAt.
            int childCount = this.indicator.getChildCount();
            View.inflate(getContext(), R.layout.onboarding_phone_bullet, this.indicator);
            this.indicator.getChildAt(childCount).setOnClickListener(v -> onBulletClicked(childCount, v));
        }
        int bulletCount = this.indicator.getChildCount();
        // Bullets are hidden, never removed. After going from four pages to three, the fourth
        // bullet becomes GONE (8) and shows again when four pages return.
        for (int i = 0; i < bulletCount; i++) {
            View childAt = this.indicator.getChildAt(i);
            childAt.setVisibility(i < layouts.length ? 0 : 8);
            // Re-syncs the activated bullet with the pager's current item after the pages change.
            childAt.setActivated(i == this.pager.getCurrentItem());
        }
    }

    public final void onBulletClicked(int i, View view) {
        // Smooth-scrolls to the tapped bullet's page; the resulting onPageSelected call updates
        // the bullets.
        this.pager.setCurrentItem(i, true);
    }
}
