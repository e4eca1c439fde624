/*
 * Google Photos album import fragment that hands most work to a GooglePhotoPresenter. The base
 * album list class reaches it through getters: pickerController serves as both album collection
 * and import source, authCallback receives account events, and selectionCallback decides which
 * albums can be selected or removed. Sign-in launches the presenter's intent through
 * signInLauncher. The result removes the sign-in child fragment and passes any returned data to
 * the presenter. Presenter state is saved and restored along with the fragment's instance state.
 */
package com.brirotix.picker.googlephotos.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import unnamed.ActivityResultHelper;
import unnamed.AlbumCollection;
import unnamed.AlbumListImportFragment;
import unnamed.AlbumPredicate;
import unnamed.AlbumPresenter;
import unnamed.AlbumResult;
import unnamed.AuthListener;
import unnamed.GooglePhotoAlbum;
import unnamed.GooglePhotoPresenter;
import unnamed.GooglePhotosImportSource;
import unnamed.GoogleSignInFragment;
import unnamed.ImportSource2;
import unnamed.PhotoAlbumsContract;
import unnamed.SocialIntegrationFragment;
import unnamed.UnitValue;
import unnamed.UpdateResult;
import unnamed.he;

public class GooglePhotosImportFragment extends AlbumListImportFragment<AlbumResult, GooglePhotoAlbum> implements AlbumPresenter, GoogleSignInFragment.Callback {
  public final PhotoAlbumsContract presenter = new GooglePhotoPresenter();
  public final GooglePhotosImportSource pickerController = new GooglePhotosImportSource();
  public final AuthCallback authCallback = new AuthCallback();
  public final SelectionCallback selectionCallback = new SelectionCallback();
  /**
   * Created together with the fragment, so the result callback is in place before launchSignIn is
   * first called.
   */
  public final he<Intent> signInLauncher = ActivityResultHelper.Companion.registerFragmentResult(
          this, result -> onSignInResult(result)
  );

  @Override
  public void startPresenter() {
    // requireContext throws if the fragment is not attached, so this must only run while it is
    // attached.
    presenter.attachContext(this, requireContext());
  }

  @Override
  public void stopPresenter() {
    presenter.onStop();
  }

  @Override
  public AlbumCollection<AlbumResult, GooglePhotoAlbum> getAlbumCollection() {
    return pickerController;
  }

  @Override
  public AuthListener getAuthListener() {
    return authCallback;
  }

  @Override
  public ImportSource2 getImportSource() {
    return pickerController;
  }

  @Override
  public AlbumPredicate<GooglePhotoAlbum> getAlbumPredicate() {
    return selectionCallback;
  }

  /** Done imports the selected albums (the presenter's start), then the screen closes. */
  @Override
  public void confirmImport() {
    presenter.onStart();
    super.confirmImport();
  }

  @Override
  public void closeScreen() {
    requireActivity().finish();
  }

  public void removeSignInFragment() {
    Fragment fragment = getChildFragmentManager().findFragmentByTag("GOOGLE_SIGN_IN_FRAGMENT");
    if (fragment != null) {
      getChildFragmentManager().beginTransaction().remove(fragment).commit();
      // Executed right away so the child fragment manager reflects the removal before the sign-in
      // result reaches the presenter.
      getChildFragmentManager().executePendingTransactions();
    }
  }

  @Override
  public void showSignIn() {
    getChildFragmentManager().beginTransaction().add(GoogleSignInFragment.class, null, "GOOGLE_SIGN_IN_FRAGMENT").commit();
    // Executed at once so the sign-in fragment is already present when this method returns.
    getChildFragmentManager().executePendingTransactions();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only a recreated fragment has presenter state to restore, namely what onSaveInstanceState
    // wrote.
    if (savedInstanceState != null) {
      presenter.onCreate(savedInstanceState);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    presenter.onSaveState(outState);
  }

  private UnitValue onSignInResult(UpdateResult result) {
    removeSignInFragment();
    // When the result carries no data intent, only the sign-in fragment is removed and the
    // presenter is left untouched.
    if (result.getData() != null) {
      presenter.setIntent(result.getData());
    }
    // The callback type needs a return value, so the shared UnitValue instance is returned.
    return UnitValue.INSTANCE;
  }

  @Override
  public void launchSignIn() {
    signInLauncher.a(presenter.getIntent());
  }

  public class SelectionCallback implements AlbumPredicate<GooglePhotoAlbum> {
    @Override
    public boolean isSelectable(GooglePhotoAlbum album) {
      return GooglePhotosImportFragment.this.presenter.canSelect(album);
    }

    @Override
    public boolean isRemovable(GooglePhotoAlbum album) {
      return GooglePhotosImportFragment.this.presenter.canRemove(album);
    }
  }

  public class AuthCallback implements AuthListener {
    @Override
    public void onAuthenticated() {
      GooglePhotosImportFragment.this.presenter.handleAuthenticated();
      // Each of the three success paths stores SOCIAL_GOOGLE_IS_AUTHENTICATED as true;
      // onAuthFailed leaves the flag untouched.
      SocialIntegrationFragment.saveSkipFlag(requireActivity(), "SOCIAL_GOOGLE_IS_AUTHENTICATED",
              Boolean.TRUE);
    }

    @Override
    public void onAccountConnected() {
      // Connected and restored accounts load albums directly, unlike onAuthenticated, which goes
      // through handleAuthenticated.
      GooglePhotosImportFragment.this.presenter.loadAlbums();
      SocialIntegrationFragment.saveSkipFlag(requireActivity(), "SOCIAL_GOOGLE_IS_AUTHENTICATED",
              Boolean.TRUE);
    }

    @Override
    public void onAccountRestored() {
      GooglePhotosImportFragment.this.presenter.loadAlbums();
      SocialIntegrationFragment.saveSkipFlag(requireActivity(), "SOCIAL_GOOGLE_IS_AUTHENTICATED",
              Boolean.TRUE);
    }

    @Override
    public void onAuthFailed() {
      GooglePhotosImportFragment.this.presenter.handleAuthFailed();
    }
  }
}
