package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brirotix.AppStart;
import com.brirotix.JobTestSupport;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.BriroTixServer;
import server.ServerData;

/**
 * The profile photo from the start command: Edit, Change photo, Take a photo; the phone's camera takes a 640x480 photo,
 * its gallery crops it square, and the crop goes up and becomes the account's picture, which the account row draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = AppStart.PhonePackageManager.class)
public class ProfilePhotoJobTest extends JobTestSupport {
    /** The phone's 640x480 photo face.jpg. */
    static File face() throws Exception {
        File photo = new File(Files.createTempDirectory("camera").toFile(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void takenPhotoBecomesTheAccountsPicture() throws Exception {
        BriroTixServer server = startServer();
        File photo = face();
        runSteps(server, "camera:" + photo + ";" + SIGN_UP + ";tap:action_bar_sidebar_title;tap:Ann's settings;tap:Edit;tap:Change photo;"
                + "tap:Take a photo;wait;wait;back");

        ServerData.Account ann = server.state.accounts.values().iterator().next();
        byte[] avatar = server.state.items.get(ann.avatarFileId).data;
        Bitmap sent = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        assertEquals("480x480", sent.getWidth() + "x" + sent.getHeight());
        ImageView shown = (ImageView) view(resumed(SidebarActivity.class).getWindow().getDecorView(), "avatar_image");
        assertEquals(480, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    private static <T extends Activity> T resumed(Class<T> type) {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(activity)) {
                return type.cast(activity);
            }
        }
        assertNotNull(type + " resumed", null);
        return null;
    }
}
