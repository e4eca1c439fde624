/*
 * Hosts the tablet picker in a single child fragment built from the "args" bundle of the starting
 * intent. The two static starters differ only in the mode number they put there, 3 or 5. On every
 * action bar refresh the fragment is switched in and styled. The navigation button always closes
 * the screen, and Back closes it only when the child is not busy.
 */
package com.brirotix.picker.tablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirotix.app.ActionBarActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.RoutedFragment;
import unnamed.TabletPickerFragment;

public class TabletPickerActivity extends ActionBarActivity {

  private void onNavigationClick(View view) {
    // The navigation button closes the screen with RESULT_CANCELED whatever state the child is in.
    setResult(RESULT_CANCELED);
    finish();
  }

  public static void startPickerModeThree(RoutedFragment caller, Bundle actionBuilder, String targetName) {
    Bundle args = new Bundle();
    args.putInt("mode", 3);
    args.putBundle("actionBuilder", actionBuilder);
    args.putString("targetName", targetName);
    Intent intent = new Intent(caller.getContext(), TabletPickerActivity.class);
    intent.putExtra("args", args);
    caller.startActivity(intent);
  }

  public static void startPickerModeFive(RoutedFragment caller, Bundle actionBuilder, String targetName) {
    Bundle args = new Bundle();
    args.putInt("mode", 5);
    args.putBundle("actionBuilder", actionBuilder);
    args.putString("targetName", targetName);
    Intent intent = new Intent(caller.getContext(), TabletPickerActivity.class);
    intent.putExtra("args", args);
    caller.startActivity(intent);
  }

  @Override
  public RoutedFragment createChildFragment(String tag) {
    if ("CHILD_FRAGMENT".equals(tag)) {
      // Uses the bundle the static starters put under "args"; without that extra the fragment
      // receives null arguments.
      Bundle pickerArgs = getIntent().getBundleExtra("args");
      TabletPickerFragment fragment = new TabletPickerFragment();
      fragment.setArguments(pickerArgs);
      return fragment;
    }
    // Any other tag is left to the base activity.
    return super.createChildFragment(tag);
  }

  @Override
  public void onBackPressed() {
    // Does not call super and sets no result, so Back leaves the result as it was already set.
    if (!getChildFragment().isChildBusy()) {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_with_action_bar);
    setActionBar((ActionBar) findViewById(R.id.action_bar));
    getActionBarView().setNavigationBtnClickListener(view -> onNavigationClick(view));
  }

  @Override
  public void finishPendingUpdate() {
    super.finishPendingUpdate();
    switchChildFragment("CHILD_FRAGMENT");
    RoutedFragment fragment = getChildFragment();
    if (fragment != null) {
      fragment.setPageStyle(getActionBarView());
    }
  }
}
