/*
 * A headless fragment that starts a Facebook login as soon as it is created and removes itself
 * when the login is cancelled or fails. It asks for email, plus photo and video read permissions
 * when includePhotoPermissions is set. It forwards activity results to the login client so the
 * client's callback can fire.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class FacebookLoginFragment extends androidx.fragment.app.AppFragment {

  public static final List<String> readPermissions =
      Arrays.asList("user_photos", "user_videos");
  public static final List<String> emailPermission = Collections.singletonList("email");

  public final FacebookLoginClient callbackManager = new FacebookLoginClientImpl();
  public boolean loginStarted = false;
  public boolean autoLogin;
  public boolean includePhotoPermissions;
  public LoginSession loginManager;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    callbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // autoLogin and includePhotoPermissions are read here, so they must be set before onCreate;
    // without autoLogin, any earlier session is logged out first.
    if (!autoLogin) {
      callbackManager.logOut();
    }

    callbackManager.registerCallback(new FacebookLoginClient.Callback() {
      @Override
      public void onCancel() {
        endLogin();
      }

      @Override
      public void onError(Exception error) {
        endLogin();
      }
    });

    List<String> permissions = new ArrayList<>(emailPermission);
    if (includePhotoPermissions) {
      permissions.addAll(readPermissions);
    }

    if (!loginStarted) {
      callbackManager.logIn(requireActivity(), permissions);
      loginStarted = true;
    }
  }

  /** A login that signed nobody in ends this headless fragment; the Facebook import, which waits for it, closes. */
  public final void endLogin() {
    // Returns early once the fragment is detached, so a late callback neither uses the fragment
    // manager nor calls requireActivity, which would throw.
    if (!isAdded()) {
      return;
    }
    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    if (requireActivity() instanceof com.brirotix.picker.facebook.FacebookImportActivity) {
      ((com.brirotix.picker.facebook.FacebookImportActivity) requireActivity()).cancelImport();
    }
  }
}
