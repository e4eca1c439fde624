package com.brirotix.picker.dropbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirotix.JobTestSupport;
import com.dropbox.core.android.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BriroTixServer;
import unnamed.DropboxSession;

/** The Dropbox import's error path: Dropbox refuses the kept token. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DropboxRevokedTokenTest extends JobTestSupport {
    /** A token that the Dropbox stand-in no longer knows (revoked): the listing asks for a new sign-in and the token is dropped. */
    @Test
    public void revokedTokenAsksForSignInAgain() throws Exception {
        BriroTixServer server = startServer();
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "revoked-token").putExtra("UID", "7");
        runSteps(server, "start:com.brirotix.picker.dropbox.DropboxImportActivity_;wait;wait");

        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "Sign in to Dropbox"
        assertFalse(DropboxSession.getInstance().hasToken());
    }
}
