package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brirotix.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The upload queue's drag handle. A class of its own, so that its uploads are queued in a fresh process
 * (UploadQueueJobTest's run leaves none waiting).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class UploadQueueDragJobTest extends DeviceMediaTestSupport {
    /** A row dragged by its handle and dropped is shown as the others again, at full opacity. */
    @Test
    public void droppedRowIsShownAgain() throws Exception {
        runSteps(startServer(), "network:mobile;" + media() + ";" + SIGN_UP_FORM + ";tap:Skip;tap:Back up automatically;tap:OK;"
                + "tap:auto_upload_action_bar_close;wait;start:com.brirotix.sharing.BriroTixUriActivity,data=brirotix://uploads;wait;"
                + "drag:upload_queue_item_drag_handle,0,70;wait");
        Activity shown = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        for (int row = 1; row <= 3; row++) {
            assertEquals(1f, AppStart.find(shown, "upload_queue_item_drag_target@" + row).getAlpha(), 0f);
        }
    }
}
