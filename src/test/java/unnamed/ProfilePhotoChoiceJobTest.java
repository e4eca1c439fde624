package unnamed;

import static org.junit.Assert.assertEquals;

import com.brirotix.AppStart;
import com.brirotix.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.BriroTixServer;
import server.ServerData;

/**
 * The profile photo chosen from the device (a class of its own: after ProfilePhotoJobTest's run in the same process,
 * the next sign-up showed a stale "Confirm your email address" over its screen).
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the picture's job first, on a fresh process
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = AppStart.PhonePackageManager.class)
public class ProfilePhotoChoiceJobTest extends JobTestSupport {
    /** Choose a photo: the picker's Camera folder lists the device's photo, and the chosen one, cropped, becomes the picture. */
    @Test
    public void chosenPhotoBecomesTheAccountsPicture() throws Exception {
        BriroTixServer server = startServer();
        File photo = ProfilePhotoJobTest.face();
        runSteps(server, "media:" + photo + ";" + SIGN_UP + ";tap:action_bar_sidebar_title;tap:Ann's settings;tap:Edit;tap:Change photo;"
                + "tap:Choose a photo;wait;tap:Camera;wait;tap:MediaItemView;tap:Done;wait;wait");

        ServerData.Account ann = server.state.accounts.values().iterator().next();
        // The chosen 640x480 photo went through the crop, as Take a photo's does: its square is the picture.
        byte[] avatar = server.state.items.get(ann.avatarFileId).data;
        android.graphics.Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        assertEquals("480x480", sent.getWidth() + "x" + sent.getHeight());
    }

    /** The picker's tapped photo shows as chosen (its check mark: MediaItemListAdapter binds it again as the selection changes). */
    @Test
    public void pickedPhotoIsMarked() throws Exception {
        runSteps(startServer(), "media:" + ProfilePhotoJobTest.face() + ";" + SIGN_UP + ";tap:action_bar_sidebar_title;tap:Ann's settings;tap:Edit;"
                + "tap:Change photo;tap:Choose a photo;wait;tap:Camera;wait;tap:MediaItemView;wait");
        android.app.Activity picker = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).iterator().next();
        android.view.ViewGroup list = picker.findViewById(com.brirotix.orbic.R.id.list);
        org.junit.Assert.assertTrue(((com.brirotix.ui.mediaitem.MediaItemView) list.getChildAt(0)).isChecked());
    }
}
