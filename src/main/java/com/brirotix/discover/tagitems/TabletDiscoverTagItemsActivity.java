/*
 * Shows a grid of items for one tag, the tag id coming from the launching intent's "tag_id" extra.
 * newIntent builds the launch intent through the subclass's intent builder. setupFragment installs
 * the action bar and reuses or creates the DiscoverItemsFragment under the tag "DiscoverGrid". A
 * new intent delivered to the running activity is not applied in place: the activity resets the
 * presenter state for its current tag, starts the new intent as a fresh launch and finishes
 * itself.
 */
package com.brirotix.discover.tagitems;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.UploadStatusActivity;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.ClusterPresenter;
import unnamed.DiscoverItemsFragment;
import unnamed.EventTracker;
import unnamed.Keys;
import unnamed.ModeBundler;
import unnamed.RoutedFragment;
import unnamed.ViewFinder;

public abstract class TabletDiscoverTagItemsActivity extends UploadStatusActivity {
  public DiscoverItemsFragment discoverFragment;

  public static Intent newIntent(Context context, long tagId) {
    ((ModeBundler) EventTracker.observeSettings().get(Keys.tagItems())).run();
    Intent intent = TabletDiscoverTagItemsActivity_.intentBuilder(context).get();
    intent.putExtra("tag_id",tagId);
    intent.addFlags(536870912);
    return intent;
  }

  public static Intent clearFlags(Intent intent,int flags) {
    // ANDing with the complement clears only the given bits. For example, flags 0b1010 with 0b0010
    // removed leave 0b1000. The same intent is changed and returned.
    intent.setFlags(~flags & intent.getFlags());
    return intent;
  }

  @Override
  public void onBackPressed() {
    RoutedFragment activeFragment = discoverFragment;
    // With no fragment yet, back behaves normally. While the fragment reports a child transition,
    // the press is swallowed.
    if(activeFragment == null || !activeFragment.isChildTransitioning()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Intent intent1 = clearFlags(intent,Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // getTagId reads getIntent(), which is not replaced here, so the reset targets the tag
    // currently on screen rather than the incoming one.
    ClusterPresenter.reset(getTagId());
    startActivity(intent1);
    finish();
  }

  public void setupFragment() {
    ActionBar actionBar = (ActionBar)ViewFinder.find(getContentView(),R.id.action_bar);
    setActionBar(actionBar);
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    // After recreation the fragment manager already holds the fragment, so it is looked up first
    // to avoid adding a second grid.
    Fragment fragment = supportFragmentManager.findFragmentByTag("DiscoverGrid");
    DiscoverItemsFragment discoverFragment = (DiscoverItemsFragment)fragment;
    this.discoverFragment = discoverFragment;
    if(discoverFragment == null) {
      discoverFragment = DiscoverItemsFragment.newInstance(getTagId());
      this.discoverFragment = discoverFragment;
      supportFragmentManager.beginTransaction().replace(R.id.tag_items,discoverFragment,"DiscoverGrid").commit();
    }

    getActionBarView().setNavigationBtnClickListener(view -> onNavigationClick(view));
  }

  public final long getTagId() {
    // Returns -1 when the extra is absent.
    return getIntent().getLongExtra("tag_id",-1L);
  }

  public final void onNavigationClick(View view) {
    onBackPressed();
  }

  @Override
  public void finishPendingUpdate() {
    super.finishPendingUpdate();
    this.discoverFragment.setPageStyle(getActionBarView());
  }
}
