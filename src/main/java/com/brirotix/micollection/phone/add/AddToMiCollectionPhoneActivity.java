/*
 * A portrait activity that hosts the add-to-collection picker. start passes the caller's action
 * bundle in the intent, and onCreate forwards it as the fragment's "actionBuilder" argument.
 * finishPendingUpdate puts a close icon, its handler and a title on the toolbar. When the fragment
 * reports that selection is done, the activity sets a result if the fragment has items, then
 * finishes.
 */
package com.brirotix.micollection.phone.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirotix.app.ActionBarActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.CollectionsFragment2;
import unnamed.CreatedCollectionFragment;
import unnamed.ToolbarView;

public final class AddToMiCollectionPhoneActivity extends ActionBarActivity implements AddToMiCollectionBaseFragment.CollectionSelectionListener {
    public static void start(Activity activity, Bundle actionBuilder) {
        Intent intent = new Intent(activity, AddToMiCollectionPhoneActivity.class);
        intent.putExtra("actionBuilder", actionBuilder);
        activity.startActivity(intent);
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();
        ToolbarView toolbarView = getActionBarView();
        toolbarView.setNavigationIcon(R.drawable.i_24_nav_cross);
        AddToMiCollectionPhoneActivity cb = this;
        toolbarView.setNavigationBtnClickListener(v -> cb.onBackClicked(v));
        toolbarView.setTitle(R.string.add_to_micollection_select_title);
    }

    public final void onBackClicked(View v) {finish();}

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        setContentView(R.layout.activity_with_action_bar);
        setActionBar((ActionBar) findViewById(R.id.action_bar));
        // On recreation the fragment manager restores the fragment it already holds, so the
        // fragment is added only on a fresh start and never twice under the same tag.
        if(savedState==null) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putBundle("actionBuilder", getIntent().getBundleExtra("actionBuilder"));
            androidx.fragment.app.AppFragment addToMiCollectionPhoneFragment = new CreatedCollectionFragment();
            addToMiCollectionPhoneFragment.setArguments(fragmentArgs);
            getSupportFragmentManager().beginTransaction().add(R.id.child_route,addToMiCollectionPhoneFragment,"AddToMiCollectionPhoneFragment").commit();
        }
    }

    @Override
    public void onSelectionDone() {
        // Looked up by the tag used in onCreate; the cast assumes that fragment type.
        CollectionsFragment2 addToMiCollectionPhoneFragment=(CreatedCollectionFragment)getSupportFragmentManager().findFragmentByTag("AddToMiCollectionPhoneFragment");
        if(addToMiCollectionPhoneFragment!=null&&addToMiCollectionPhoneFragment.getItemCount()>0) {
            // -1 is RESULT_OK. With no items the result is left unset, but the activity finishes
            // either way.
            setResult(-1);
        }
        finish();
    }
}
