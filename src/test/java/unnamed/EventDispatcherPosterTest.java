package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is still in pending/.
@Config(application = android.app.Application.class)
public class EventDispatcherPosterTest {

    public static class Listener {
        public final CountDownLatch received = new CountDownLatch(3);
        public volatile Thread asyncThread;
        public volatile Thread backgroundThread;
        public final StringBuffer order = new StringBuffer();

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onAsync(String event) {
            asyncThread = Thread.currentThread();
            received.countDown();
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onBackground(Integer event) {
            backgroundThread = Thread.currentThread();
            order.append(event);
            received.countDown();
        }
    }

    @Test
    public void asyncAndBackgroundSubscribersRunThroughThePostersOffTheMainThread() throws Exception {
        EventDispatcher dispatcher = new EventDispatcher();
        Listener listener = new Listener();
        dispatcher.register(listener);

        dispatcher.post("hello");
        dispatcher.post(1);
        dispatcher.post(2);

        assertTrue(listener.received.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), listener.asyncThread);
        assertNotSame(Thread.currentThread(), listener.backgroundThread);
        // The background poster delivers in posting order, on its one loop.
        assertEquals("12", listener.order.toString());
    }
}
