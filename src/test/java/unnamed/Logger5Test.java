package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is still in pending/.
@Config(application = android.app.Application.class)
public class Logger5Test {

    @Test
    public void throwableArgBecomesTheEventsThrowable() {
        final List<LogEvent> events = new ArrayList<>();
        final Disposable[] subscription = new Disposable[1];
        Logger5.getRoot().subscribe(new Observer<LogEvent>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                subscription[0] = disposable;
            }

            @Override
            public void onNext(LogEvent value) {
                events.add(value);
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onComplete() {
            }
        });
        Exception first = new Exception("first");
        Exception last = new Exception("last");
        Logger5.error("Tag", "decode(%d)", first, 7);
        Logger.warning("Tag", "network error", last);
        subscription[0].dispose();
        Logger5.info("Tag", "not delivered");

        assertEquals(2, events.size());
        assertEquals(Log.ERROR, events.get(0).getLevel());
        assertSame(first, events.get(0).getThrowable());
        assertArrayEquals(new Object[]{7}, events.get(0).getArgs());
        assertEquals(Log.WARN, events.get(1).getLevel());
        assertSame(last, events.get(1).getThrowable());
    }
}
