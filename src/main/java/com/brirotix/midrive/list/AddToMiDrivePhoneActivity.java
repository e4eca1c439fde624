/*
 * Hosts AddToDriveFragment in a portrait screen with an action bar. start packs the caller's
 * bundle under "actionBuilder", and onCreate copies that bundle into the fragment's arguments
 * under the same key. finishPendingUpdate then gives the toolbar a title and a cross that closes
 * the screen.
 */
package com.brirotix.midrive.list;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brirotix.app.ActionBarActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.ToolbarView;
import unnamed.ActivityResultLauncher;
import unnamed.AddToDriveFragment;

public class AddToMiDrivePhoneActivity extends ActionBarActivity {
    private void onCloseClicked(View v) {
        finish();
    }

    public static void start(
        Activity context,
        Bundle argument,
        ActivityResultLauncher<Intent> launcher
    ) {
        final Intent intent = new Intent(context, AddToMiDrivePhoneActivity.class);
        intent.putExtra("actionBuilder", argument);
        // Without a launcher the screen is started with no path for a result; with one, the intent
        // is handed to the launcher.
        if (launcher == null) {
            context.startActivity(intent);
        } else {
            launcher.a(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_with_action_bar);
        setActionBar((ActionBar) findViewById(R.id.action_bar));

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy into child_route.
        if (savedInstanceState == null) {
            final Bundle args = new Bundle();
            args.putBundle("actionBuilder", getIntent().getBundleExtra("actionBuilder"));

            final Fragment selectFragment = new AddToDriveFragment();
            selectFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                .add(R.id.child_route, selectFragment, null)
                .commit();
        }
    }

    @Override
    public void finishPendingUpdate() {
        // The toolbar is set up after the parent's update, and the cross button finishes the
        // activity through onCloseClicked.
        super.finishPendingUpdate();
        final ToolbarView actionBar = getActionBarView();
        actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        actionBar.setNavigationBtnClickListener(this::onCloseClicked);
        actionBar.setTitle(R.string.add_to_midrive);
    }
}
