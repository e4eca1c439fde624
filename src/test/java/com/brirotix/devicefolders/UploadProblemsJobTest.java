package com.brirotix.devicefolders;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BriroTixServer;
import server.ServerData;
import unnamed.AppName;
import unnamed.ForceUpdateDialogFragment;
import unnamed.OutOfSpaceDialogFragment;
import unnamed.PlatformSettings;
import unnamed.TimelineFragment;

/**
 * Upload problems shown from the timelines (Photos' cloud icon, TimelineFragment.openItem, which opens the dialog of
 * the upload state): an account whose cloud holds the free plan's 5 GB gets its next upload refused (413), and Photos
 * shows Out of space; with a newer version of the app on the server (GET clientversions/{app}, asked once a session),
 * the next sign-in's Photos shows the forced update.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class UploadProblemsJobTest extends DeviceMediaTestSupport {
    static final String PHOTOS = ";tap:action_bar_sidebar_title;tap:Photos;wait";

    @Test
    public void fullCloudShowsOutOfSpaceAndNewerVersionForcedUpdate() throws Exception {
        BriroTixServer server = startServer();
        ServerData.Account ann = account(server, "ann@brirotix.test", "secret123");
        serverPhoto(server, ann, "big.jpg", 1749081600000L);
        server.state.items.values().forEach(item -> item.byteCount = 5L << 30);
        runSteps(server, "media:" + photo("a.jpg") + ";tap:Log in;tap:Continue with e-mail;type:brirotix_login_email_address=ann@brirotix.test;"
                + "type:brirotix_login_password=secret123;tap:brirotix_login_button;wait;tap:Skip;tap:Back up automatically;tap:OK;"
                + "tap:auto_upload_action_bar_close;wait;wait" + PHOTOS);
        assertTrue(openProblem(6) instanceof OutOfSpaceDialogFragment);

        AppName app = PlatformSettings.create().isMainApp() ? AppName.forAndroid() : AppName.forGallery();
        server.state.publishVersion(app.getName(), "99.0", "A required update");
        unnamed.LoginSession.getInstance(RuntimeEnvironment.getApplication()).switchAccount(); // Log out
        signIn("ann@brirotix.test", "secret123");
        assertTrue(openProblem(9) instanceof ForceUpdateDialogFragment);
    }

    /** Photos' cloud icon, once the upload state is that code: the timeline opens the dialog of the state, which this returns. */
    static androidx.fragment.app.Fragment openProblem(int state) throws InterruptedException {
        FragmentActivity screen = (FragmentActivity) ((App) RuntimeEnvironment.getApplication()).getCurrentActivity();
        TimelineFragment photos = fragment(screen.getSupportFragmentManager(), TimelineFragment.class);
        await(() -> photos.getUploadStatus().getState().getTop() == state);
        photos.openItem();
        photos.getChildFragmentManager().executePendingTransactions();
        return photos.getChildFragmentManager().getFragments().get(photos.getChildFragmentManager().getFragments().size() - 1);
    }
}
