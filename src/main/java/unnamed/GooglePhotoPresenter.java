/*
 * Drives an albums screen backed by Google sign-in: it chooses between showing sign-in and loading
 * albums, keeps the album list and selection in albumStore, and pushes each change to the attached
 * view through albumViews. attachContext must run first, since it sets the view and creates the
 * sign-in helper that setIntent and getIntent use. A server auth code from sign-in goes to
 * mediaApi, and its success path loads albums. onStop drops the view and helper and clears every
 * subscription, so any late callback finds a null view and changes only the stored state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GooglePhotoPresenter implements PhotoAlbumsContract, GoogleSignInHelper.SignInListener {

    private static final String TAG = "GooglePhotoPresenter";

    public final AlbumStore albumStore = new AlbumStore();
    public final AlbumsBinder<AlbumPresenter, AlbumResult, GooglePhotoAlbum> albumViews = new AlbumsBinder<>();
    public final SuggestionSource mediaApi = GooglePhotoModel.getInstance();
    /**
     * Holds every subscription so onStop can cancel them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public AlbumPresenter view;
    public GoogleSignInHelper signInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        albumStore.restoreState(savedInstanceState);
    }

    @Override
    public void setIntent(Intent intent) {
        // signInClient must be set, so this is only valid between attachContext and onStop.
        signInClient.handleSignInResult(intent);
    }

    @Override
    public void onSaveState(Bundle outState) {
        albumStore.saveState(outState);
    }

    @Override
    public void onPause() {
        showLoading();
    }

    @Override
    public void onSignedIn(GoogleSignInAccount account) {
        // Without a server auth code nothing is sent and only a warning is logged; the view stays
        // as it was.
        String authCode = account.getServerAuthCode();
        if (authCode != null) {
            Log.d(TAG, "Logging in brirotix with Google...");
            // Success goes on to loadAlbums and failure to onAuthError; the subscription is held
            // in disposables so onStop can cancel it.
            disposables.add(mediaApi.searchSuggestions(authCode).y(this::loadAlbums, this::onAuthError));
        } else {
            Log.w(TAG, "server auth code is null!");
        }
    }

    @Override
    public void attachContext(AlbumPresenter newView, Context context) {
        view = newView;
        // The view first shows the loading state for the stored albums, before either branch below
        // runs.
        albumViews.bindLoading(newView, albumStore.getState());
        signInClient = new GoogleSignInHelper(context, this);
        if (mediaApi.hasSuggestions()) {
            Log.d(TAG, "signed in on start, loading albums...");
            loadAlbums();
        } else {
            view.showSignIn();
        }
    }

    @Override
    public Intent getIntent() {
        // Returns null before attachContext has made the helper or after onStop has cleared it.
        return signInClient != null ? signInClient.createSignInIntent() : null;
    }

    @Override
    public void onStart() {
        var selectedAlbums = albumStore.getState().getSelectedIds();
        // The selected album ids go to fetchSuggestions with no success or error handler, and the
        // loading indicator is hidden without waiting for the result.
        disposables.add(mediaApi
                .fetchSuggestions(selectedAlbums)
                .subscribe());
        hideLoading();
    }

    @Override
    public void onResume() {
        // Each resume starts with an empty selection; the view is then rebound and told the
        // selection was cleared.
        albumStore.getState().resetSelection();
        if (view != null) {
            albumViews.bindState(view, albumStore.getState());
            view.onSelectionCleared();
        }
    }

    /**
     * Passes the value to the view's setTabPosition: showLoading gives 0 and hideLoading gives -1,
     * and with no view attached nothing happens.
     */
    public final void setProgress(int visibility) {
        AlbumsView view = this.view;
        if (view != null) {
            view.setTabPosition(visibility);
        }
    }

    public final void showLoading() {
        setProgress(0);
    }
    
    public final void hideLoading() {
        setProgress(-1);
    }

    @Override
    public void onStop() {
        view = null;
        signInClient = null;
        disposables.clear();
    }

    @Override
    public boolean canSelect(GooglePhotoAlbum album) {
        // Only reports whether the album is selected now; it changes nothing.
        return albumStore.getState().isSelected(album);
    }

    /** Signed in to Google: the albums load, or the sign-in shows while no token is held. */
    @Override
    public void handleAuthenticated() {
        if (mediaApi.hasSuggestions()) {
            loadAlbums();
        } else if (view != null) {
            view.showSignIn();
        }
    }

    /** The sign-in failed: no albums are left on show. */
    @Override
    public void handleAuthFailed() {
        albumStore.getState().clear();
        if (view != null) {
            view.clearAlbums();
        }
    }

    public final void onAuthError(Throwable error) throws Exception {
        Log.e(TAG, "Error acquiring access token: ", error);
        AlbumsView view = this.view;
        if (view != null) {
            view.clearAlbums();
        }
    }

    public final void loadAlbums() {
        if (view != null) {
            // The view is bound empty before the request, so the old albums are not shown while
            // the new list loads.
            albumViews.bindEmpty(view, albumStore.getState());
        }
        var disposable = mediaApi.getSuggestions()
                .subscribe(this::onAlbumsLoaded, this::onAlbumsError);
        disposables.add(disposable);
    }

    public void onAlbumsError(Throwable error) {
        Log.e(TAG, "Albums loading error: ", error);
        albumStore.getState().clear();
        AlbumsView view = this.view;
        if (view != null) {
            view.clearAlbums();
        }
    }

    public void onAlbumsLoaded(AlbumResult result) {
        Log.i(TAG, "Albums loaded");
        albumStore.getState().setAlbums(result.getAlbums());
        if (view != null) {
            // When the result reports more to come, the view stays in its loading state; only a
            // final result is bound as loaded, and its hasMore flag is false in that branch.
            if (AlbumResult.hasMore(result)) {
                albumViews.bindLoading(view, albumStore.getState());
            } else {
                albumViews.bindLoaded(view, result, AlbumResult.hasMore(result), albumStore.getState());
            }
        }
    }

    @Override
    public boolean canRemove(GooglePhotoAlbum album) {
        // Toggles the album's selection and returns the toggle's result, so a call both asks and
        // acts; the view is rebound to show the new selection.
        boolean result = albumStore.getState().toggleSelection(album);
        if (view != null) {
            albumViews.bindState(view, albumStore.getState());
        }
        return result;
    }
}
