/*
 * Launchable concrete form of the Facebook import activity. It wires shared managers and the login
 * session into inherited fields, and reads the optional withAnimation flag from the intent. It
 * runs stateHelper injection after every content view is set. When views change, it calls
 * showAuthOrList, which picks between login and the album list.
 */
package com.brirotix.picker.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.LoginSession;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.SdkVersion;
import unnamed.SharedManager;
import unnamed.ViewContainer;
import unnamed.ViewFinder;

public final class FacebookImportActivity_
        extends FacebookImportActivity
        implements ViewContainer, HasOnViewChangedListeners {

  public final FragmentInjector stateHelper = new FragmentInjector();

  private void initFields(Bundle savedInstanceState) {
    stateHolder = SharedManager.getInstance(this);
    session = LoginSession.getInstance(this);
    readAnimationExtra();
    FragmentInjector.registerListener(this);
  }

  private void readAnimationExtra() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras or no withAnimation key, transitionEnabled keeps its current value.
    if (extras_!= null) {
      if (extras_.containsKey("withAnimation")) {
        this.transitionEnabled = extras_.getBoolean("withAnimation");
      }
    }
  }

  @Override
  public void onViewChanged(ViewContainer container) {
    showAuthOrList();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    checkNetwork();
    // initFields runs while stateHelper is the active injector, so the listener registration goes
    // to it; the injector that was active before is put back right after.
    FragmentInjector previousStateInjector = FragmentInjector.activate(stateHelper);
    initFields(savedInstanceState);
    FragmentInjector.activate(previousStateInjector);
    setContentView(R.layout.a_facebook_import);
    // The layout must contain R.id.action_bar, since requireViewById is used to find it.
    setActionBar((ActionBar) ViewFinder.requireViewById(this, R.id.action_bar));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // When SdkVersion reports below 5, only the first Back key press (repeat count 0) is sent to
    // onBackPressed; the key event still goes on to the superclass either way.
    if (SdkVersion.get() < 5) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload injects only after super has installed the view, so the
    // layout's views exist when stateHelper works on them.
    stateHelper.inject(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads withAnimation so a replacement intent can change the transition flag.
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
}
