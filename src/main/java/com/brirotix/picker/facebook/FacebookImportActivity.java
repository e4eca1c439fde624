/*
 * Hosts Facebook photo import. Once the layout is ready, it shows the album list if the Facebook
 * read permissions are accepted, and otherwise adds an account login fragment. Each fragment is
 * looked up by tag before it is added, so repeated calls reuse the existing one. The list fragment
 * is kept in a field so each action bar refresh can restyle it.
 */
package com.brirotix.picker.facebook;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;

import unnamed.AccountImportFragment;
import unnamed.ChainStep;
import unnamed.DefaultSelectable;
import unnamed.EventTracker;
import unnamed.FacebookAlbumListFragment;
import unnamed.FacebookLoginFragment;
import unnamed.Keys;
import unnamed.RoutedFragment;
import unnamed.Selectable;

public abstract class FacebookImportActivity extends BriroTixActivity {
    public final Selectable permissionChecker = new DefaultSelectable();
    public FacebookAlbumListFragment facebookListFragment;

    /**
     * Targets FacebookImportActivity_ because this class is abstract and cannot be started itself.
     */
    public static Intent createIntent(RoutedFragment caller) {
        return new Intent(caller.getContext(), FacebookImportActivity_.class);
    }

    public void showAuthOrList() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (permissionChecker.accepts(FacebookLoginFragment.readPermissions)) {
            showFacebookList();
        } else {
            // Returns early when the login fragment already exists, for example after recreation,
            // so a second one is never added.
            if (getSupportFragmentManager().findFragmentByTag("FACEBOOK_AUTH") != null) {
                return;
            }
            // Added without a container id, so the fragment takes no place in the layout;
            // disallowAddToBackStack keeps Back from removing it.
            getSupportFragmentManager().beginTransaction().add(AccountImportFragment.newBuilder().setWithoutLogout(true).setWithImport(true).build(), "FACEBOOK_AUTH").disallowAddToBackStack().commit();
        }
    }

    public void cancelImport() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public final void showFacebookList() {
        // A fragment the fragment manager restored under this tag is reused rather than
        // duplicated.
        FacebookAlbumListFragment fragment = (FacebookAlbumListFragment) getSupportFragmentManager()
                .findFragmentByTag("com.brirotix.uploadpicker.facebook.FacebookImportActivity.FACEBOOK_LIST");
        if (fragment == null) {
            fragment = FacebookImportFragment.builder().build();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment,
                    "com.brirotix.uploadpicker.facebook.FacebookImportActivity.FACEBOOK_LIST").commit();
        }
        // Set whether the fragment was found or just committed, so finishPendingUpdate can style
        // it in either case.
        facebookListFragment = fragment;
    }

    public void checkNetwork() {
        // Skipped while the instance is being restored, so a recreated activity does not send the
        // import event again.
        if (!isRestoringInstance()) {
            ((ChainStep) EventTracker.observeSettings().event(Keys.facebookImport())).send();
        }
    }

    public void finishOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();
        // Null until showFacebookList has run, for example while only the login fragment is shown.
        if (facebookListFragment != null) {
            facebookListFragment.setPageStyle(getActionBarView());
        }
    }
}
