package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BriroTixServer;

/** The cloud-availability check (CloudAvailabilityChecker over CloudApi) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    private BriroTixServer server;

    @Before
    public void startServer() throws Exception {
        server = BriroTixServer.start(0, BriroTixServer.DEFAULT_CLIENT_ID);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void cloudAvailabilityComesFromTheServer() {
        Context context = RuntimeEnvironment.getApplication();
        CloudAvailabilityChecker checker = new CloudAvailabilityChecker(new Store(context), new WallClock(),
                new CloudApi(context), "device-1", -1);
        // No endpoint set: the check fails as a connection error and availability stays unknown.
        assertEquals(-1, checker.checkAvailability(true).blockingGet().availability);

        context.getSharedPreferences("app", 0).edit().putString("endpointApiUri", server.getUrl()).commit();
        assertEquals(1, checker.checkAvailability(true).blockingGet().availability);
        server.state.setCloudAvailable(Build.MANUFACTURER, Build.MODEL, false);
        assertEquals(0, checker.checkAvailability(true).blockingGet().availability);
        assertEquals(0, checker.getAvailability());
    }
}
