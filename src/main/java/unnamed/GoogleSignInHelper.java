/*
 * Builds a Google Sign-In client that requests the profile, read-only Photos library access and a
 * server auth code. Callers launch createSignInIntent and pass the returned Intent to
 * handleSignInResult, which hands the account to the listener. Failures only write a log line, so
 * the listener hears of successes alone.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.brirotix.orbic.R;

public class GoogleSignInHelper {

    public final GoogleSignInClient client;
    public final SignInListener listener;

    public GoogleSignInHelper(final Context context, final SignInListener listener) {
        this.listener = listener;

        final GoogleSignInOptions options = new GoogleSignInOptions.Builder()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/photoslibrary.readonly"))
                .requestServerAuthCode(context.getString(R.string.google_server_client_id), true)
                .build();
        client = GoogleSignIn.getClient(context, options);
    }

    public Intent createSignInIntent() {
        return client.getSignInIntent();
    }

    public void handleSignInResult(final Intent data) {
        final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        try {
            // getResult throws ApiException for a failed or cancelled sign-in, and the listener is
            // then skipped.
            GoogleSignInAccount accountDAO = task.getResult(ApiException.class);
            listener.onSignedIn(accountDAO);
        } catch (ApiException e) {
            // Only the status code is logged, under a tag that differs from the class name.
            Logger.logWarning("GoogleImportHelper", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    public interface SignInListener {
        void onSignedIn(GoogleSignInAccount account);
    }
}
