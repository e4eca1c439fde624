/*
 * Concrete Dropbox import screen that fills the base class fields from intent extras and injects
 * its dependencies around onCreate. The injector is active only while dependencies are read and
 * the superclass is created, and then the previous one is restored. Each setContentView variant
 * injects into this screen after installing the view, and onViewChanged runs setupContent. The
 * nested IntentBuilder writes the same extra keys that readIntentExtras reads.
 */
package com.brirotix.picker.dropbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import unnamed.BundleRequestBuilder;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.LoginSession;
import unnamed.SdkVersion;
import unnamed.SharedManager;
import unnamed.ViewContainer;

public final class DropboxImportActivity_ extends DropboxImportActivity implements ViewContainer, HasOnViewChangedListeners {

    public final FragmentInjector stateSaver = new FragmentInjector();

    private void injectDependencies(Bundle savedInstanceState) {
        FragmentInjector.registerListener(this);

        this.session = LoginSession.getInstance(this);
        this.stateHolder = SharedManager.getInstance(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle intentExtras = getIntent().getExtras();
        // Only keys that are present overwrite a field, so a missing key leaves the earlier value,
        // such as one read from a previous intent.
        if (intentExtras != null) {
            if (intentExtras.containsKey("withAnimation")) {
                this.transitionEnabled = intentExtras.getBoolean("withAnimation");
            }
            if (intentExtras.containsKey("displayedDirPath")) {
                this.dirPath = intentExtras.getString("displayedDirPath");
            }
            if (intentExtras.containsKey("navigationBarTitle")) {
                this.title = intentExtras.getString("navigationBarTitle");
            }
        }
    }

    @Override public void onViewChanged(ViewContainer target) {
        setupContent();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate and before the layout is set, so dirPath and title
        // are filled before any view setup.
        openRootScreen();
        FragmentInjector previousStateSaver = FragmentInjector.activate(this.stateSaver);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous injector keeps this one active only for the creation step.
        FragmentInjector.activate(previousStateSaver);
        setContentView(R.layout.a_dropbox_import);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        int sdkInt = SdkVersion.get();
        // Below SDK level 5, a first, non-repeated back press is routed to onBackPressed here. The
        // event still goes to super.onKeyDown afterwards.
        if ((sdkInt < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        stateSaver.inject(this);
    }

    @Override public void setIntent(Intent newIntent) {
        // Re-reading extras updates dirPath and title, but a list fragment that was already added
        // keeps the arguments it was created with.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        stateSaver.inject(this);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        stateSaver.inject(this);
    }

    public static DropboxImportActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends BundleRequestBuilder<DropboxImportActivity_.IntentBuilder> {
        public IntentBuilder(Context context) {
            super(context, DropboxImportActivity_.class);
        }
        public DropboxImportActivity_.IntentBuilder setDisplayedDirPath(String dirPath) {
            // Keys here must match those in readIntentExtras. The animation flag has no setter in
            // this builder.
            return super.extra("displayedDirPath", dirPath);
        }
        public DropboxImportActivity_.IntentBuilder setNavigationBarTitle(String title) {
            return super.extra("navigationBarTitle", title);
        }
    }
}
