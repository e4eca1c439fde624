/*
 * Supplies ShareLinkInterceptActivity with its dependencies and views, and builds intents for it.
 * onCreate activates this class's FragmentInjector, assigns the preferences, shared store, session
 * and animation flag, runs the parent's onCreate, and then reactivates the injector that was
 * active before. Each setContentView variant calls inject on the helper, and onViewChanged binds
 * the views and the shared keep listener.
 */
package com.brirotix.sharing.openlink;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.ui.components.logo.MiLogoView;

import unnamed.LoginSession;
import unnamed.BundleRequestBuilder;
import unnamed.SdkVersion;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.SharedManager;
import unnamed.ShareLinkPreferences;
import unnamed.ViewContainer;

public final class ShareLinkInterceptActivity_ extends ShareLinkInterceptActivity
        implements ViewContainer, HasOnViewChangedListeners {

    public final FragmentInjector stateHelper = new FragmentInjector();


    private void injectDependencies(Bundle savedInstanceState) {
        // Must run before super.onCreate, which uses sharedState.
        this.sharedState = new ShareLinkPreferences(this);
        FragmentInjector.registerListener(this);
        this.stateHolder = SharedManager.getInstance(this);
        this.session = LoginSession.getInstance(this);
        readAnimationExtra();
        afterInject(savedInstanceState);
    }

    private void readAnimationExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The flag changes only when the extra is present, so a new intent without it keeps
            // the earlier value.
            if (extras_.containsKey("withAnimation")) {
                this.transitionEnabled = extras_.getBoolean("withAnimation");
            }
        }
    }

    public static ShareLinkInterceptActivity_.IntentBuilder builder(Context context) {
        return new ShareLinkInterceptActivity_.IntentBuilder(context);
    }

    private void onNavigationClicked(View view) {
        // The navigation button opens the library home and marks the link dismissed.
        openLibrary();
    }

    public final void afterInject(Bundle savedInstanceState) {}

    @Override
    public void onViewChanged(ViewContainer container) {
        // Binds the views after setContentView, and both keep views get the listener that the
        // parent built in its constructor.
        setActionBar((ActionBar) container.findViewById(R.id.action_bar));
        getActionBarView().setNavigationBtnClickListener(view -> onNavigationClicked(view));

        mainFragmentContainer = container.findViewById(R.id.mainFragment);
        keepItemText = (TextView) container.findViewById(R.id.keep_item_text);
        loadingIndicator = (MiLogoView) container.findViewById(R.id.shared_item_loading_indicator);
        bottomBar = container.findViewById(R.id.bottom_bar_layout);
        keepItemButton = container.findViewById(R.id.keep_item_button);
        keepItemText.setOnClickListener(keepClickListener);
        keepItemButton.setOnClickListener(keepClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous injector is saved and reactivated after the parent's onCreate, so this
        // helper is active only during injection and the parent's setup.
        FragmentInjector oldFragmentInjector_ = FragmentInjector.activate(stateHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        FragmentInjector.activate(oldFragmentInjector_);
        // Every setContentView call, here and in the parent, ends with inject.
        setContentView(R.layout.a_share_link_intercept);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level ECLAIR does the first back press call onBackPressed here, and the
        // event still goes on to super.onKeyDown.
        if (SdkVersion.get() < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        stateHelper.inject(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads withAnimation so that onNewIntent, which calls setIntent, picks up the new
        // intent's flag.
        readAnimationExtra();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateHelper.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        stateHelper.inject(this);
    }

    /**
     * Intent builder aimed at this subclass, which onLoginResult uses to restart the screen with
     * the same link.
     */
    public static class IntentBuilder
            extends BundleRequestBuilder<ShareLinkInterceptActivity_.IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, ShareLinkInterceptActivity_.class);
        }
    }
}
