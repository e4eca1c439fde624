package com.brirotix.ui.sidebar;

import static org.junit.Assert.assertEquals;

import com.brirotix.AppStart;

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
public class CloudUsageAfterSignUpTest {
    @Test
    public void signUpStoresTheAccountsStorageUsage() throws Exception {
        BriroTixServer server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
        try {
            System.setProperty("server", server.getUrl());
            System.setProperty("steps", "tap:Sign up;tap:Continue with e-mail;type:brirotix_sign_up_first_name=Ann;"
                    + "type:brirotix_sign_up_last_name=Lee;type:brirotix_sign_up_email_address=ann@brirotix.test;"
                    + "type:brirotix_sign_up_password=secret123;tap:brirotix_sign_up_button;wait;tap:Skip;wait");
            new AppStart().run();

            LoginSession session = LoginSession.getInstance(RuntimeEnvironment.getApplication());
            assertEquals(AccountRoutes.FREE_PLAN_BYTES, session.getMaxStorageSpace());
            assertEquals(0L, session.getUsedStorageSpace());
            assertEquals(0L, session.getPhotosCount());
        } finally {
            server.stop();
        }
    }
}
