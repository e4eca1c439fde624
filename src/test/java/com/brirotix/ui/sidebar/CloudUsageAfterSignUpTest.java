package com.brirotix.ui.sidebar;

import static org.junit.Assert.assertEquals;

import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.AccountRoutes;
import server.BriroTixServer;
import unnamed.LoginSession;

/**
 * The Uploads folders' cloud usage (DeviceFoldersLoader.buildDeviceStorage) reads the account's storage usage,
 * which the sign-up's own refresh (LoginSession.refreshUserInfo2) stores while the sign-up task still runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CloudUsageAfterSignUpTest extends JobTestSupport {
    @Test
    public void signUpStoresTheAccountsStorageUsage() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, SIGN_UP + ";wait");

        LoginSession session = LoginSession.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(AccountRoutes.FREE_PLAN_BYTES, session.getMaxStorageSpace());
        assertEquals(0L, session.getUsedStorageSpace());
        assertEquals(0L, session.getPhotosCount());
    }
}
