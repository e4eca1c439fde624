/*
 * Concrete subclass that WebPageActivity's intent builder targets; it wraps the parent's lifecycle
 * with service setup, extra parsing and view injection. onCreate activates its own
 * FragmentInjector, looks up the session and shared manager, and reads extras before the parent
 * runs, then restores whichever injector was active before. Each setContentView overload injects
 * into the activity right after the layout is set. setIntent re-reads the extras, so a replacement
 * intent can update the transition flag.
 */
package com.brirotix.util.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.LoginSession;
import unnamed.BundleRequestBuilder;
import unnamed.FragmentInjector;
import unnamed.SdkVersion;
import unnamed.SharedManager;
import unnamed.ViewContainer;

public final class WebPageActivity_ extends WebPageActivity
        implements ViewContainer {

    public final FragmentInjector injectionHelper = new FragmentInjector();

    private void initServices(Bundle arg0) {
        session = LoginSession.getInstance(this);
        stateHolder = SharedManager.getInstance(this);

        readExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This injector stays active only for this onCreate, which covers the parent's
        // setContentView; the previous injector is put back afterwards.
        FragmentInjector previousInjectionProcess =
                FragmentInjector.activate(injectionHelper);
        // Services and extras are set before super.onCreate so they are ready during the parent's
        // setup.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        FragmentInjector.activate(previousInjectionProcess);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Older platforms do not dispatch onBackPressed on their own
        if (SdkVersion.get() < 5 &&
                keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            onBackPressed();
        }
        // The key event still reaches the platform handler after onBackPressed runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs after super.setContentView, once the layout is attached.
        injectionHelper.inject(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readExtras();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.inject(this);
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // transitionEnabled keeps its current value unless this extra is present; an intent with
        // no extras leaves it unchanged.
        if (bundle.containsKey("withAnimation")) {
            this.transitionEnabled = (bundle.getBoolean("withAnimation"));
        }
    }

    /**
     * Builds intents that start WebPageActivity_; the parent's createIntent uses it.
     */
    public static WebPageActivityIntentBuilder intentBuilder(Context context) {
        return new WebPageActivityIntentBuilder(context);
    }

    public static class WebPageActivityIntentBuilder
            extends BundleRequestBuilder<WebPageActivityIntentBuilder> {

        public WebPageActivityIntentBuilder(Context context) {
            super(context, WebPageActivity_.class);
        }
    }
}
