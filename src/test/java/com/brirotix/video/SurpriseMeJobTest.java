package com.brirotix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Pair;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brirotix.JobTestSupport;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.surpriseme.SurpriseMeVideoPreview;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import server.BriroTixServer;
import unnamed.FileIdColumn;
import unnamed.JsonValue;
import unnamed.MediaItemQueries;
import unnamed.QueryBuilder;
import unnamed.SurpriseApi;
import unnamed.TreeAdapter;

/**
 * Surprise Me on Videos: a new user backs up three videos; the Videos screen's header shows the three that the
 * server's GET surpriseme picked, and a tap on the first opens it in the viewer; a pick with no file here shows the server's thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class SurpriseMeJobTest extends JobTestSupport {
    @Test
    public void videosHeaderShowsThePicksAndOpensOne() throws Exception {
        BriroTixServer server = startServer();
        File folder = Files.createTempDirectory("surprise").toFile();
        StringBuilder steps = new StringBuilder();
        for (String name : new String[] {"beach.mp4", "party.mp4", "hike.mp4"}) {
            steps.append("media:").append(TestVideos.write(new File(folder, name), 10, 30)).append(';');
        }
        runSteps(server, steps + SIGN_UP_FORM + ";tap:Skip;tap:Back up automatically;wait;tap:OK;tap:upload_wifi_only;"
                + "tap:auto_upload_action_bar_close;wait;wait;wait;wait;tap:action_bar_sidebar_title;tap:Videos;wait;wait;tap:preview_shade;wait");

        View videos = activity(Stage.STOPPED, SidebarActivity.class).getWindow().getDecorView();
        Set<String> shown = new TreeSet<>();
        for (String preview : new String[] {"main_preview", "surprise_me_preview_b", "surprise_me_preview_c"}) {
            shown.add(text(view(videos, preview), "date_label"));
        }
        assertEquals(new TreeSet<>(serverFiles(server).keySet()), shown);
        Long first = new QueryBuilder(RuntimeEnvironment.getApplication(), MediaItemQueries.mediaItemsUri())
                .where(FileIdColumn.FILE_NAME.equal(JsonValue.ofString(text(view(videos, "main_preview"), "date_label")))).queryLong(FileIdColumn.ID);
        assertEquals(first, (Long) activity(Stage.RESUMED, MediaViewerActivity.class).getIntent().getLongExtra("initContainerItemId", -1));

        // A pick that this phone holds no file of (as on another phone) shows the server's thumbnail, the row's address.
        ContentValues cloudOnly = new ContentValues();
        cloudOnly.putNull(FileIdColumn.LOCAL_ITEM_ID.getName());
        cloudOnly.putNull(FileIdColumn.LOCAL_FILE_PATH.getName());
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaItemQueries.mediaItemUri(first), cloudOnly, null, null);
        long cloudId = new QueryBuilder(RuntimeEnvironment.getApplication(), MediaItemQueries.mediaItemsUri())
                .where(FileIdColumn.ID.equal(JsonValue.ofLong(first))).queryLong(FileIdColumn.CLOUD_ID);
        JsonObject pick = new JsonObject();
        pick.addProperty("id", cloudId);
        pick.addProperty("coverId", cloudId);
        SurpriseMeVideoPreview preview = (SurpriseMeVideoPreview) view(videos, "main_preview");
        TreeAdapter presenter = new TreeAdapter();
        presenter.helper.apply(presenter.helper.build(Collections.singletonList(Pair.create(preview, SurpriseApi.parseItem(pick, 0)))));
        settle();
        assertNotNull(preview.currentBitmap);
    }

    private static <T extends Activity> T activity(Stage stage, Class<T> type) {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
            if (type.isInstance(activity)) {
                return type.cast(activity);
            }
        }
        assertNotNull(type + " " + stage, null);
        return null;
    }
}
