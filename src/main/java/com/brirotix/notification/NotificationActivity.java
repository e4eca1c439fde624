/*
 * Base activity for in-app notifications shown in a NotificationLayout, which is looked up in
 * onPostCreate. canShow allows a notification only when the activity is resumed, the layout has
 * room and every fragment in the support fragment manager agrees. FragmentFolder folds
 * canShowFromFragment over those fragments, starting from TRUE. The presenter comes from Analytics
 * in onCreate and is cleared only on a fresh start. It is told when the activity starts and stops,
 * and the layout is emptied on stop.
 */
package com.brirotix.notification;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brirotix.account.event.AddingMediaItemsNotificationService;
import com.brirotix.app.ActionBarActivity;
import com.brirotix.notification.layout.NotificationLayout;

import unnamed.LoginSession;
import unnamed.Analytics;
import unnamed.CellLayoutParams;
import unnamed.FragmentFolder;
import unnamed.Logger5;
import unnamed.NotificationManager2;
import unnamed.PlatformSettings;
import unnamed.BaseDialogFragment3;
import unnamed.RoutedFragment;
import unnamed.ViewFinder;

public abstract class NotificationActivity extends ActionBarActivity {
    /**
     * Assigned in onCreate; the clear, dismiss, start and stop paths all call it.
     */
    public NotificationManager2 presenter;
    /**
     * Stays null until onPostCreate and when the layout has no such view, so each use checks for
     * null first.
     */
    public NotificationLayout notificationLayout;

    /**
     * One fold step. Each of the three checks can set the result to FALSE, but none sets it back
     * to TRUE, so one veto wins. For example, TRUE on a BaseDialogFragment3 becomes FALSE and
     * stays FALSE through later fragments.
     */
    public static Boolean canShowFromFragment(CellLayoutParams notification, Fragment fragment, Boolean result) {
        if (fragment instanceof BaseDialogFragment3) {
            Logger5.warn("NotificationActivity", "notification: cannot show because popup fragment is visible");
            result = Boolean.FALSE;
        }

        // A RoutedFragment can refuse a particular notification through canHandleEvent.
        if (fragment instanceof RoutedFragment && !((RoutedFragment) fragment).canHandleEvent(notification)) {
            Logger5.warn("NotificationActivity", "notification: cannot show from fragment: %s", fragment.getClass().getSimpleName());
            result = Boolean.FALSE;
        }

        if (fragment instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) fragment).getDialog();
            // A DialogFragment blocks only while its dialog exists and is showing.
            if (dialog != null && dialog.isShowing()) {
                Logger5.warn("NotificationActivity", "notification: cannot show, because dialog is shown: %s", fragment.getClass().getSimpleName());
                result = Boolean.FALSE;
            }
        }

        return result;
    }

    /**
     * Can show this notification now in this activity?
     * @return true if can.
     */
    public boolean canShow(CellLayoutParams notification) {
        // The paused check runs first and ends the call before the layout or any fragment is
        // examined.
        if (!isResumed2()) {
            Logger5.warn("NotificationActivity", "notification: cannot show because activity is paused.");
            return false;
        }

        // && short-circuits, so the fragments are folded only when a layout exists and has room.
        return notificationLayout != null && notificationLayout.hasSpace()
                && FragmentFolder.fold(getSupportFragmentManager(), (fragment, result) -> canShowFromFragment(notification, fragment, result), Boolean.TRUE);
    }

    public boolean containsNotification(int index) {
        return notificationLayout != null && notificationLayout.hasNotificationId(index);
    }

    /**
     * Does nothing without a layout. NotificationLayout stores the long argument as the entry's
     * duration.
     */
    public final void showNotification(CellLayoutParams notification, long timestamp) {
        if (notificationLayout != null)
            notificationLayout.showNotification(notification, timestamp);
    }

    public boolean hasPendingNotifications() {
        return notificationLayout != null && notificationLayout.hasNotifications();
    }

    public final void clearNotifications() {
        // Presenter state is cleared first; the layout's own clear is posted and happens later.
        presenter.clearAll(this);
        if (notificationLayout != null)
            notificationLayout.clear();
    }

    /**
     * Only tells the presenter, because NotificationLayout.removeNotification has already removed
     * the entry and calls this afterwards.
     */
    public void dismissNotification(CellLayoutParams notification) {
        presenter.removeNotification(this, notification);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        presenter = Analytics.getInstance(this).notificationManager();
        // b is null only on a fresh creation, so the presenter is not cleared when the activity is
        // recreated from saved state.
        if (b == null)
            presenter.clearAll(this);
    }

    @Override
    public void onPostCreate(Bundle b) {
        super.onPostCreate(b);
        // Looked up in onPostCreate so the content view set during onCreate is already in place.
        this.notificationLayout = (NotificationLayout) ViewFinder.find(this, com.brirotix.orbic.R.id.notification_layout);
        if (notificationLayout != null)
            notificationLayout.setNotificationActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Work is queued only when isFeatureW is on and a user is logged in.
        if (PlatformSettings.create().isFeatureW() && LoginSession.getInstance(this).isLoggedIn())
            AddingMediaItemsNotificationService.enqueueWork(this);
        // Paired with onActivityDestroyed in onStop, so the presenter knows about this activity
        // only while it is started.
        presenter.setActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onActivityDestroyed(this);
        // Visible notifications are dropped on stop and are not restored on restart.
        if (notificationLayout != null)
            notificationLayout.clear();
    }
}
