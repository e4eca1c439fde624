/*
 * Screen for Google Photos import. It links its statically placed import fragment back to itself,
 * then navigates to the Google Photos import route. Back is ignored while the fragment reports a
 * busy child.
 */
package com.brirotix.picker.googlephotos.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentLookups;

import com.brirotix.orbic.R;
import com.brirotix.picker.albumsimport.activity.ThirdPartyImportActivity;

import unnamed.Keys;
import unnamed.RoutedFragment;

public class GooglePhotosImportActivity extends ThirdPartyImportActivity {

    public GooglePhotosImportFragment importFragment;

    public static Intent createIntent(RoutedFragment caller) {
        return new Intent(caller.getContext(), GooglePhotosImportActivity.class);
    }

    @Override
    public void onBackPressed() {
        if (!importFragment.isChildBusy()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_google_photos_import);

        importFragment =
                (GooglePhotosImportFragment) FragmentLookups.findById(getSupportFragmentManager(), R.id.google_photo_import_fragment);
        importFragment.attachImportActivity(this);
        // Runs pending fragment transactions first, so the fragment is settled before navigateTo.
        getSupportFragmentManager().executePendingTransactions();
        navigateTo(Keys.googlePhotosImport());
    }
}
