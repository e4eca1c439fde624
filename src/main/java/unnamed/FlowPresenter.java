package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brirotix.data.tips.ToolTipDialogFragment;
import com.brirotix.midrive.items.phone.DriveItemsPhoneFragment;
import com.brirotix.orbic.R;

/**
 * The phone drive screen's first-use flow, started by the show-flow message that follows a new
 * drive: a tip points at the top bar's add-items button, then one at its members button. Each tip
 * answered moves the flow on; it ends after the last tip (the flow is then completed, so members
 * open the share screen from then on) or when dismissed. A step waits until its
 * button is on screen.
 */
public final class FlowPresenter {
    public static final String TIP_ADD_ITEMS_TAG = "com.brirotix.midrive.items.phone.TIP_ADD_ITEMS_TAG";
    public static final String TIP_MEMBERS_TAG = "com.brirotix.midrive.items.phone.TIP_MEMBERS_TAG";

    public final DriveItemsPhoneFragment fragment;
    /** The step to show: 0 the add-items tip, 1 the members tip; -1 while no flow runs. */
    public int step = -1;
    /** The step waits to be shown. */
    public boolean pending;

    public FlowPresenter(DriveItemsPhoneFragment fragment) {
        this.fragment = fragment;
    }

    /** Starts the flow; from its first step when asked to, or when none runs. */
    public void show(boolean restart) {
        if (restart || step < 0) {
            step = 0;
        }
        pending = true;
        showPending();
    }

    public boolean isPending() {
        return pending && step >= 0;
    }

    public void onItemsShown() {
        if (isPending()) {
            showPending();
        }
    }

    /** Shows the waiting step's tip once the screen is active and its button is shown. */
    public void showPending() {
        if (!isPending() || !fragment.isActive() || fragment.getView() == null) {
            return;
        }
        View target = step == 0 ? fragment.getAddItemsView() : fragment.topBar.getMembersButton();
        if (target == null || !target.isShown()) {
            return;
        }
        pending = false;
        ToolTipDialogFragment tip = ToolTipDialogFragment.newBuilder()
                .setTipText(fragment.getString(step == 0 ? R.string.mi_drive_flow_tip_add_items : R.string.mi_drive_flow_tip_members))
                .build();
        tip.setTargetView(target);
        tip.show(fragment.getChildFragmentManager(), step == 0 ? TIP_ADD_ITEMS_TAG : TIP_MEMBERS_TAG);
    }

    /** A tip of the flow was answered: the next step follows, or the flow ends. */
    public void onTipHandled(String tag) {
        if (TIP_ADD_ITEMS_TAG.equals(tag)) {
            step = 1;
            pending = true;
            showPending();
        } else if (TIP_MEMBERS_TAG.equals(tag)) {
            fragment.settings.setCompletedMiDriveFlow(true);
            release();
        }
    }

    /** Ends the flow and closes its open tip. */
    public void dismiss() {
        if (fragment.isAdded()) {
            for (String tag : new String[]{TIP_ADD_ITEMS_TAG, TIP_MEMBERS_TAG}) {
                Fragment tip = fragment.getChildFragmentManager().findFragmentByTag(tag);
                if (tip instanceof ToolTipDialogFragment) {
                    ((ToolTipDialogFragment) tip).dismissAllowingStateLoss();
                }
            }
        }
        release();
    }

    /** Ends the flow; a tip still open stays until it is answered. */
    public void release() {
        step = -1;
        pending = false;
    }
}
