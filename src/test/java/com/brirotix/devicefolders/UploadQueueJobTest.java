package com.brirotix.devicefolders;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;

import server.BriroTixServer;

/**
 * The upload queue: on mobile data (uploads over Wi-Fi only) the uploads screen lists the three waiting items; a.jpg,
 * swiped away, leaves the queue, and once Wi-Fi comes the other two reach the server and it does not; c.jpg, queued
 * on mobile data again, leaves it by the CLEAR_UPLOADS broadcast and does not reach the server either. Both are marked
 * cancelled, so the full media scan that follows (MEDIA_SCANNER_FINISHED, then camera upload's LibrarySyncer) leaves them out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class UploadQueueJobTest extends DeviceMediaTestSupport {
    @Test
    public void swipedUploadIsNotSent() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, "network:mobile;" + media() + ";" + SIGN_UP_FORM + ";tap:Skip;tap:Back up automatically;tap:OK;"
                + "tap:auto_upload_action_bar_close;wait;start:com.brirotix.sharing.BriroTixUriActivity,data=brirotix://uploads;wait;"
                + "swipe:upload_queue_item_swipe@2;wait;network:wifi;wait;wait;wait;network:mobile;media:" + photo("c.jpg")
                + ";wait;wait;wait;wait;broadcast:com.brirotix.intent.action.CLEAR_UPLOADS;wait;broadcast:android.intent.action.MEDIA_SCANNER_FINISHED,"
                + "data=file:///sdcard;wait;wait;network:wifi;wait;wait;wait;wait");

        await(() -> serverFiles(server).size() == 2);
        assertEquals(Set.of("b.jpg", "clip.mp4"), serverFiles(server).keySet());
    }
}
