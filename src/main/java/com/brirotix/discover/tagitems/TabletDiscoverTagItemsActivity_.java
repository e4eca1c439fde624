/*
 * Concrete activity that is launched and injected. onCreate makes its own injector active only
 * around initInjection and the base onCreate, then sets the layout. Each setContentView overload
 * runs injection after the base call, and onViewChanged then builds the fragment through
 * setupFragment. The "withAnimation" extra is read at creation and again whenever the intent is
 * replaced.
 */
package com.brirotix.discover.tagitems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import unnamed.LoginSession;
import unnamed.BundleRequestBuilder;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.SdkVersion;
import unnamed.SharedManager;
import unnamed.ViewContainer;

public final class TabletDiscoverTagItemsActivity_ extends TabletDiscoverTagItemsActivity implements ViewContainer,HasOnViewChangedListeners {
  public final FragmentInjector injectionHelper = new FragmentInjector();

  public static class IntentBuilder extends BundleRequestBuilder<TabletDiscoverTagItemsActivity_.IntentBuilder> {
    public IntentBuilder(Context context) {
      super(context, TabletDiscoverTagItemsActivity_.class);
    }
  }

  /**
   * @after setContentView()
   */
  @Override
  public void onViewChanged(ViewContainer hasViews) {
    setupFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // activate returns the injector that was active before, and that injector is restored right
    // after the base onCreate. The swap therefore covers only these two calls.
    FragmentInjector previousInjector = FragmentInjector.activate(injectionHelper);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    FragmentInjector.activate(previousInjector);
    setContentView(R.layout.a_tablet_discover_tag_items);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below version 5 a first, non-repeated back key press calls onBackPressed directly. The key
    // is still passed to the base handler afterwards, so both paths return the base result.
    if(SdkVersion.get() < 5) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        onBackPressed();
      }

      return super.onKeyDown(keyCode, event);
    } else {
      return super.onKeyDown(keyCode,event);
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Injection runs only once the base class has installed the view hierarchy, so injected views
    // can be found.
    this.injectionHelper.inject(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Replacing the intent re-reads the animation extra so transitionEnabled follows the newest
    // intent.
    readAnimationExtra();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.injectionHelper.inject(this);
  }

  @Override
  public void setContentView(View view,ViewGroup.LayoutParams params) {
    super.setContentView(view,params);
    this.injectionHelper.inject(this);
  }

  private void initInjection(Bundle savedInstanceState) {
    // These base-class fields are filled before super.onCreate runs, so the base onCreate can
    // already use them.
    this.session = LoginSession.getInstance(this);
    this.stateHolder = SharedManager.getInstance(this);
    this.readAnimationExtra();
    FragmentInjector.registerListener(this);
  }

  private void readAnimationExtra() {
    Bundle extras = getIntent().getExtras();
    // A missing bundle or key leaves transitionEnabled at its current value rather than resetting
    // it.
    if(extras != null && extras.containsKey("withAnimation")) {
      this.transitionEnabled = extras.getBoolean("withAnimation");
    }

  }

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }
}
