/*
 * Decides when to show one-time collection tips as dialogs, and shows them. Resume, becoming
 * visible and each tip dismissal all call scheduleTipCheck, which posts tipRunnable on the main
 * handler to run showIntroTip a second later; pause removes that post. The tipShowing flag blocks
 * a second dialog while one is up, is saved and restored across recreation, and is cleared in
 * onDialogDismissed. sidebar and tipPrefs are only set in onActivityCreated, so the tip checks
 * depend on running after it.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

public abstract class CollectionTipFragment extends BaseFragment implements DialogResultListener {

    /**
     * Kept as a single instance so that removeCallbacks in cancelTipCheck and scheduleTipCheck can
     * find and drop the pending post.
     */
    public final Runnable tipRunnable = () -> showIntroTip();


    public SidebarActivity sidebar;
    public TipPreferences tipPrefs;
    public boolean tipShowing = false;

    /**
     * True only when no tip is up and tips are enabled, the fragment is resumed, active and user
     * visible, no analytics popup is showing, and the sidebar is neither in navigation mode nor
     * asking to skip the session check.
     */
    public final boolean canShowTip() {
        return !tipShowing
                && tipPrefs.isEnabled()
                && isResumed()
                && isActive()
                && !Analytics.getInstance(getContext()).getPopupTracker().isPopupShown()
                && !sidebar.isNavigationMode()
                && !sidebar.shouldSkipSessionCheck()
                && getUserVisibleHint();
    }

    public final void cancelTipCheck() {
        Handlers.main().removeCallbacks(tipRunnable);
    }

    public final void scheduleTipCheck() {
        if (tipPrefs.isEnabled()) {
            // Dropping any pending post first keeps at most one queued. For example, onResume
            // followed by onBecameVisible still runs showIntroTip only once, a second after the
            // later call.
            Handlers.main().removeCallbacks(tipRunnable);
            Handlers.main().postDelayed(tipRunnable, 1000);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sidebar = (SidebarActivity) getActivity();
        tipPrefs = new TipPreferences(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring the flag keeps a recreated fragment from stacking a second tip over a tip
            // dialog that is still shown.
            tipShowing = savedInstanceState.getBoolean("isShowingTip", false);
        }
    }

    /** Hands the activity's messages to this screen's collections hook. */
    @Override
    public void onChildEvent(int event, Bundle data) {
        super.onChildEvent(event, data);
        onFragmentResult(event, data);
    }

    /** A message from the activity, by its id (R.id.message_...), with its arguments. */
    public void onFragmentResult(int requestId, Bundle result) {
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
    public void onBecameVisible() {
        super.onBecameVisible();
        scheduleTipCheck();
    }

    public void showFirstCollectionTip() {
        if (!tipShowing
                && canShowTip()
                && Utilities.isTabletContext(getContext())
                && tipPrefs.isEnabled()
                && tipPrefs.isShowFirstCollectionCreation()
                && tipPrefs.isEnabled()
                && tipPrefs.isShowFirstCollectionCreation()) {
            // The preference is cleared before the dialog is shown, so this tip is offered once
            // even if its dismissal is never reported.
            tipPrefs.setShowFirstCollectionCreation(false);
            tipShowing = true;
            TipDialogFragment.newBuilder()
                    .setTip(getString(R.string.collection_first_creation_tip))
                    .build()
                    .show(getChildFragmentManager(), "TAG_FIRST_COLLECTION_TIP");
        }
    }

    public final void showIntroTip() {
        if (!tipShowing
                && canShowTip()
                && tipPrefs.isEnabled()
                && Utilities.isTabletContext(getContext())
                && tipPrefs.isShowCollection()) {
            tipShowing = true;
            TipDialogFragment
                    .newBuilder()
                    .setTip(getString(R.string.tip_collection))
                    .setTitle(getString(R.string.tip_collection_title))
                    .setIcon(R.drawable.i_24_other_collections)
                    .build()
                    .show(getChildFragmentManager(), "TAG_INTRO_TIP");
        }
    }

    @Override
    public final void onDialogDismissed(String tag) {
        switch (tag) {
            case "TAG_FIRST_COLLECTION_TIP":
                tipShowing = false;
                break;
            case "TAG_INTRO_TIP":
                // Unlike the first-collection tip, the intro tip is marked as seen only once it is
                // dismissed. Unknown tags fall through and only reschedule.
                tipPrefs.setShowCollection(false);
                tipShowing = false;
                break;
        }
        scheduleTipCheck();
    }

    @Override
    public boolean isTipAllowed(CellLayoutParams flags) {
        // Other tips are refused while either tip dialog is still attached to the child fragment
        // manager.
        return sidebar.findFragment(getChildFragmentManager(), "TAG_INTRO_TIP") == null
                && sidebar.findFragment(getChildFragmentManager(), "TAG_FIRST_COLLECTION_TIP") == null
                && super.isTipAllowed(flags);
    }
}
