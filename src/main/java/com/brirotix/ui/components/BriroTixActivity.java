package com.brirotix.ui.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.brirotix.notification.NotificationActivity;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.ItemCallback;
import unnamed.LocalEventBroadcaster;
import unnamed.LoginSession;
import unnamed.Notifier2;
import unnamed.SharedManager;
import unnamed.ToolbarView;

/**
 * The app's screen base: its toolbar, the app's local broadcasts while started, messages posted
 * to itself, and the data notifiers it listens to; each of them ends in requestUpdate.
 */
public abstract class BriroTixActivity extends NotificationActivity
        implements ItemCallback, LocalEventBroadcaster.EventListener {

    /** Set by the generated subclasses before onCreate: the session, the shared state and the intent's "withAnimation" extra. */
    public LoginSession session;
    public SharedManager stateHolder;
    public boolean transitionEnabled;

    public final Handler messageHandler = new Handler(Looper.getMainLooper(),
            msg -> handleMessage(msg.what, msg.arg1, msg.arg2, msg.peekData()));

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        requestUpdate();
    }

    /** Each update pass sets the bar up between its collapse and reset: subclasses set its title, buttons and tabs here. */
    public void onActionBarCreated() {
        updateUploadVisibility();
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();
        onActionBarCreated();
    }

    /** Clears the bar and lets the screen set it up again. */
    public void invalidateToolbar() {
        getActionBarView().reset();
        onActionBarCreated();
    }

    /** The bar's custom layout belongs to the upload badge; screens without one show none. */
    public void updateUploadVisibility() {
        getActionBarView().setCustomLayout(null);
    }

    /** True while a dialog fragment covers the screen's media. */
    public boolean hasActiveMediaFragment() {
        return hasDialogFragment();
    }

    /** Screens that work without an account override this to return false. */
    public boolean isLoggedOut() {
        return !LoginSession.getInstance(this).isLoggedIn();
    }

    /** Fragments skip their session-bound refreshes while the screen is closing or logged out. */
    public boolean shouldSkipSessionCheck() {
        return isFinishing() || isLoggedOut();
    }

    @Override
    public void onDataReady(Notifier2 notifier) {
        requestUpdate();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalEventBroadcaster.getInstance().registerListener(this);
    }

    @Override
    public void onStop() {
        LocalEventBroadcaster.getInstance().unregisterListener(this);
        messageHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onEvent(String eventId, @Nullable Bundle extras) {
        onBroadcastAction(eventId, extras);
    }

    /** An app-wide event, e.g. ACTION_LOGIN_STATE_CHANGED; the screen is redrawn. */
    public void onBroadcastAction(String action, Bundle extras) {
        requestUpdate();
    }

    @Override
    public void handleMessage(int messageId, Bundle bundle) {
        onMessage(messageId, bundle);
    }

    /** A message sent to this screen; the dialogs that every screen opens are handled here. */
    public void onMessage(int what, Bundle data) {
        super.handleMessage(what, data);
    }

    public final void postMessage(int what) {
        messageHandler.sendEmptyMessage(what);
    }

    public final void postDelayedMessage(int what, long delayMillis) {
        messageHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /** A message posted to this screen's handler; returns whether it was handled. */
    public boolean handleMessage(int what, int first, int second, Bundle data) {
        return false;
    }
}
