/*
 * Shows the content for one tag inside a portrait-only screen, with the tag id taken from the
 * "tagId" intent extra that start puts in. onCreate attaches a SectionHostFragment built from a
 * discover-tag route and wires the action bar to it. Back presses and the navigation button are
 * held back while the fragment reports a busy or transitioning child. Action clicks are forwarded
 * to the fragment. After each pending update, the fragment is handed the current action bar view.
 */
package com.brirotix.mediaviewer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.UploadStatusActivity;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.ui.sidebar.SectionRoutes;

import unnamed.ToolbarView;
import unnamed.LoginSession;
import unnamed.SectionHostFragment;
import unnamed.SharedManager;
import unnamed.StateListener;
import unnamed.ViewFinder2;

public class PhoneTagContentActivity extends UploadStatusActivity {
    public SectionHostFragment contentFragment;
    public LoginSession session;
    public SharedManager stateHolder;

    public static void start(Context context, long tagId) {
        context.startActivity(new Intent(context, PhoneTagContentActivity.class)
                .putExtra("tagId", tagId));
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the hosted fragment reports a busy child; before the fragment
        // exists, normal back handling applies.
        if (contentFragment == null || !contentFragment.isChildBusy()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are fetched before super.onCreate, so they are already set while the superclass
        // runs its own creation steps.
        session = LoginSession.getInstance(this);
        stateHolder = SharedManager.getInstance(this);
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.a_phone_tag_content);

        // The fragment fills R.id.content, and its route is built from the intent's tag id.
        contentFragment = SectionHostFragment.attach(getSupportFragmentManager(), R.id.content, SectionRoutes.DiscoverRoutes.discoverTagRoute(getTagId()));

        setActionBar((ActionBar) ViewFinder2.find(this, R.id.action_bar));
        ToolbarView host = getActionBarView();

        host.setNavigationBtnClickListener(view -> onNavigationClicked(view));
        host.setDelegate(new StateListener() {
            @Override
            public void onFullscreenChanged(boolean isPrimary) {
                // A fullscreen change only requests an update; finishPendingUpdate then passes the
                // action bar view to the fragment again.
                requestUpdate();
            }

            @Override
            public boolean onActionClick(int stateId) {
                // The click is reported as unhandled when no fragment is attached; otherwise the
                // fragment's child decides.
                return contentFragment != null && contentFragment.forwardToChild(stateId);
            }

            @Override
            public void onTabSelected(int stateId) {
            }
        });
    }

    private void onNavigationClicked(View view) {
        // The navigation button does nothing during a child transition; otherwise it behaves like
        // back, including the busy check.
        if (contentFragment == null || !contentFragment.isChildTransitioning()) {
            onBackPressed();
        }
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();
        // Each completed update points the fragment at the action bar view the activity currently
        // has.
        contentFragment.setActionBarHost(getActionBarView());
    }

    public final long getTagId() {
        // Long.MIN_VALUE comes back when the activity was started without a "tagId" extra.
        return getIntent().getLongExtra("tagId", Long.MIN_VALUE);
    }
}
