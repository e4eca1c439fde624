/*
 * Concrete settings activity that fills the base class's preferences, login session and shared
 * state before super.onCreate. It reads the "withAnimation" extra and connects the action bar once
 * a content view is set. Every setContentView overload hands the activity to its FragmentInjector,
 * and onViewChanged, the registered callback, sets the action bar and calls init to hook up
 * navigation clicks. setIntent reads the extras again so a new intent's animation flag takes
 * effect.
 */
package com.brirotix.wallpaper.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.SdkVersion;
import unnamed.ViewContainer;
import unnamed.HasOnViewChangedListeners;
import unnamed.FragmentInjector;
import unnamed.LoginSession;
import unnamed.SharedManager;
import unnamed.WallpaperPreferences;

public final class WallpaperSettingsActivity_ extends WallpaperSettingsActivity implements ViewContainer, HasOnViewChangedListeners {
    public final FragmentInjector viewHelper = new FragmentInjector();

    /**
     * Must run before super.onCreate, because the base onCreate calls checkAuthentication, and
     * needsLogin reads userState.
     */
    private void injectDependencies(Bundle turple) {
        presenter3 = new WallpaperPreferences(this);
        FragmentInjector.registerListener(this);
        session = LoginSession.getInstance(this);
        stateHolder = SharedManager.getInstance(this);
        userState = LoginSession.getInstance(this);
        readExtras();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // transitionEnabled changes only when the extra is present, so an intent without it keeps
        // the previous value.
        if (extras != null && extras.containsKey("withAnimation")) {
            this.transitionEnabled = extras.getBoolean("withAnimation");
        }
    }

    @Override
    public void onViewChanged(ViewContainer container) {
        this.setActionBar((ActionBar) container.findViewById(R.id.action_bar));
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's injector so registerListener attaches here, then restores the
        // previous injector after the base onCreate.
        FragmentInjector previousViewHelper = FragmentInjector.activate(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        FragmentInjector.activate(previousViewHelper);
        setContentView(R.layout.wallpaper_settings_base);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5, an unrepeated back key press calls onBackPressed directly, and
        // the event still goes on to super.
        if (SdkVersion.get() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewHelper.inject(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.inject(this);
    }
}
