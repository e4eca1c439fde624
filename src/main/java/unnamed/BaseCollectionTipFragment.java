/*
 * Shows one-time collection tips as dialogs on tablets after the fragment has been visible for a
 * second with nothing else on screen. Resume, onShown and every tip dismissal post a delayed check
 * on the main handler, and pause removes it. The check and each show method test canShowTip
 * against the tipShowing flag, the tip preferences, the sidebar activity and popup tracking.
 * tipShowing is saved in the instance state, and dismissing the intro tip turns it off in the
 * preferences.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

public abstract class BaseCollectionTipFragment extends BaseFragment implements DialogResultListener {
    /**
     * Set in onActivityCreated together with sidebar; canShowTip dereferences both, so no check
     * may run before then.
     */
    public TipPreferences tipHelper;

    public boolean tipShowing = false;

    public SidebarActivity sidebar;

    public final Runnable showTipRunnable = () -> showIntroTip();

    private boolean canShowTip() {
        return !tipShowing
               && tipHelper.isEnabled()
               && isResumed()
               && isActive()
               && !Analytics.getInstance(getContext()).getPopupTracker().isPopupShown()
               && !sidebar.isNavigationMode()
               && !sidebar.shouldSkipSessionCheck()
               && getUserVisibleHint();
    }

    private void cancelTipCheck() {
        Handlers.main().removeCallbacks(showTipRunnable);
    }

    /**
     * Removing before posting leaves a single pending check, so repeated resume and shown events
     * fire it once, 1000 ms after the last one.
     */
    private void scheduleTipCheck() {
        if (tipHelper.isEnabled()) {
            Handlers.main().removeCallbacks(showTipRunnable);
            Handlers.main().postDelayed(showTipRunnable, 1000L);
        }
    }

    private void showIntroTip() {
        if (!tipShowing
            && canShowTip()
            && tipHelper.isEnabled()
            && Utilities.isTabletContext(getContext())
            && tipHelper.isShowCollection()) {
            tipShowing = true;
            TouchScroller scroller = getScrollableView().getScroller();
            getScrollableView().scrollTo(scroller.getHorizontalPosition(), scroller.getVerticalPosition());

            TipDialogFragment.newBuilder()
                    .setTip(getString(R.string.tip_collection))
                    .setTitle(getString(R.string.tip_collection_title))
                    .setIcon(R.drawable.i_24_other_collections)
                    .build().show(getChildFragmentManager(), "TAG_INTRO_TIP");
        }
    }

    public void showFirstCollectionTip() {
        if (!tipShowing
            && canShowTip()
            && Utilities.isTabletContext(getContext())
            && tipHelper.isEnabled()
            && tipHelper.isShowFirstCollectionCreation()
            && tipHelper.isEnabled()
            && tipHelper.isShowFirstCollectionCreation()) {
            // The flag is cleared before showing, so this tip passes the check again only if the
            // preference is set back to true.
            tipHelper.setShowFirstCollectionCreation(false);
            tipShowing = true;
            TipDialogFragment.newBuilder()
                            .setTip(getString(R.string.collection_first_creation_tip))
                            .build().show(getChildFragmentManager(), "TAG_FIRST_COLLECTION_TIP");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.sidebar = (SidebarActivity) getActivity();
        this.tipHelper = new TipPreferences(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restoring the flag keeps a recreated fragment from opening a second tip over one
            // that was open before.
            tipShowing = savedInstanceState.getBoolean("isShowingTip", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTipCheck();
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleTipCheck();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isShowingTip", tipShowing);
    }

    @Override
    public void onShown() {
        super.onShown();
        scheduleTipCheck();
    }

    @Override
    public final void onDialogDismissed(String tag) {
        // Only the intro tip is switched off on dismissal, since the first-collection tip was
        // switched off when shown; other tags leave tipShowing untouched but still reschedule.
        switch (tag) {
            case "TAG_FIRST_COLLECTION_TIP":
                tipShowing = false;
                break;
            case "TAG_INTRO_TIP":
                tipHelper.setShowCollection(false);
                tipShowing = false;
                break;
        }

        scheduleTipCheck();
    }

    @Override
    public boolean isTipAllowed(CellLayoutParams params) {
        // Other tips are refused while either tip dialog is still in the child fragment manager.
        return sidebar.findFragment(getChildFragmentManager(), "TAG_INTRO_TIP") == null
               && sidebar.findFragment(getChildFragmentManager(), "TAG_FIRST_COLLECTION_TIP") == null
               && super.isTipAllowed(params);
    }
}
