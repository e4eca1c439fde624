/*
 * Handles an invite link forwarded by JoinLinkInterceptActivity. It reads the original URI from
 * the EXTRA_URI extra, takes its "call" query parameter and hands it to SidebarActivity as
 * "joinLink". Without a login session it first opens LoginActivity and continues in onLoginResult.
 * The activity finishes on every path.
 */
package com.brirotix.midrive.join;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.login.LoginActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

import unnamed.LoginSession;
import unnamed.ActivityResultHelper;
import unnamed.ActivityResultLauncher;
import unnamed.Logger;
import unnamed.UnitValue;
import unnamed.UpdateResult;

/**
 * Join MiDrive activity. Processes external 'invites'. Called from
 * JoinLinkInterceptActivity.
 */
public class JoinActivity extends AppActivity {

    public final ActivityResultLauncher<Intent> loginLauncher = ActivityResultHelper.Companion.registerActivityResult(this, this::onLoginResult);;

    /**
     * The result itself is ignored and the session is checked again, so a login that did not
     * complete ends the activity without handling the link.
     */
    private UnitValue onLoginResult(UpdateResult result) {
        if (hasCloudAccount()) {
            openMiDriveFromLink();
        } else {
            finish(); // nothing to do here
        }

        return UnitValue.INSTANCE;
    }
    private boolean hasCloudAccount() {
        return LoginSession.getInstance(this).isLoggedIn();
    }

    public final void openMiDriveFromLink() {
        final Uri dataUri = getIntent().getParcelableExtra(EXTRA_URI);
        // For a URI whose query holds call=abc, link is "abc"; without that parameter it is null
        // and nothing is sent.
        final String link = extractCallParam(dataUri);

        if (link != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("joinLink", link);
            App.sendMessageTo(
                this,
                R.id.message_join_mi_drive,
                bundle,
                SidebarActivity.class
            );
        }

        finish();
    }

    public final String extractCallParam(Uri dataUri) {
        Logger.debug(TAG, "raw uri: " + dataUri);

        final String link = dataUri.getQueryParameter("call");
        if (link != null) {
            return link;
        }

        Logger.error(TAG, "missing \u2018call\u2019 query parameter: " + dataUri);
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity is being recreated; skipping then keeps login from
        // opening twice and the link from being sent again.
        if (savedInstanceState == null) {
            if (hasCloudAccount()) {
                openMiDriveFromLink();
            } else {
                // LoginActivity gets the require_cloud_account extra, and its result comes back to
                // onLoginResult through loginLauncher.
                final Intent intent = new Intent(this, LoginActivity.class)
                   .putExtra("require_cloud_account", true);
                loginLauncher.a(intent);
            }
        }
    }

    /**
     * JoinLinkInterceptActivity stores the incoming intent's data URI under this key.
     */
    public static final String EXTRA_URI = "com.brirotix.midrive.join.JoinActivity.EXTRA_URI";

    private static final String TAG = "JoinActivity";
}
