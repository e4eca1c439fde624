package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brirotix.JobTestSupport;
import com.brirotix.app.App;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.BriroTixServer;

/**
 * The bug report: the account screen's Report a problem (ACTION_COLLECT_SUPPORT_BUNDLE) gathers the app's logs into its
 * bundle and starts a send chooser with the bundle attached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class BugReportJobTest extends JobTestSupport {
    @Test
    public void reportSendsTheBundleWithTheLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BriroTixServer server = startServer();
        phone();
        account(server, "ann@brirotix.test", "abc123");
        signIn("ann@brirotix.test", "abc123");
        SidebarActivity sidebar = Robolectric.buildActivity(SidebarActivity.class, App.createNavigateIntent(
                app, SectionRoutes.CollectionsRoutes.collectionListRoute(), SidebarActivity.class)).setup().get();
        settle();
        sidebar.selectSection(SidebarTab.account);
        settle();
        view(sidebar.getWindow().getDecorView(), "account_bug_report").performClick();
        Intent[] chooser = new Intent[1];
        await(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));

        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        List<String> entries = new ArrayList<>();
        try (InputStream in = app.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
             ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        assertTrue(entries.toString(), entries.contains("device_info.txt"));
        assertTrue(entries.toString(), entries.stream().anyMatch(name -> name.startsWith("logs/log")));
    }
}
