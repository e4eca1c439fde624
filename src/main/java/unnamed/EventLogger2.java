/*
 * Analytics logger in which only logPurchase acts. It stores the purchase in the profile store
 * with each map converted to JSON, then pushes a tick. Ticks are debounced with a one-minute
 * window before onTick asks the sync manager to flush events. Every other logging call is a no-op.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EventLogger2 implements EventLogger {
  public final ProfileStore analytics;
  public final SyncManager settings;
  public final EventSubject<Integer> ticker;

  public EventLogger2(Context context) {
    analytics = Analytics.getInstance(context).getProfileStore();
    settings = Analytics.getInstance(context).getSyncManager();
    ticker = EventSubject.create();
    // The subscription is made once per instance in the constructor, so each logger has its own
    // debounced flush.
    ticker.debounce(1, TimeUnit.MINUTES).subscribe(this::onTick);
  }

  @Override
  public void logEvent(String eventName) {
  }

  @Override
  public void logError(String throwable) {
  }

  @Override
  public void logSession(Map<String, Object> session, Map<String, Object> car, Map<String, Object> lang, Map<String, Object> savedInstanceState) {
  }

  @Override
  public void logUser(Map<String, Object> savedInstanceState) {
  }

  @Override
  public void logPurchase(String purchaseType, String frame, Map<String, Object> savedInstanceState, Map<String, Object> car, Map<String, Object> lang, Map<String, Object> session, Map<String, Object> data) {
    // The maps are passed in the order savedInstanceState, car, lang, session, data, which is not
    // the order of the method's parameters.
    analytics.addProfile(
        purchaseType, frame,
        Utilities.toJsonObject(savedInstanceState),
        Utilities.toJsonObject(car),
        Utilities.toJsonObject(lang),
        Utilities.toJsonObject(session),
        Utilities.toJsonObject(data));
    // The value is ignored; only the tick's timing matters to the debounce.
    ticker.onNext(1);
  }

  @Override
  public void logList(List<String> session, String car, Map<String, Object> lang) {
  }

  public final void onTick(Integer ignore) throws Exception {
    flushEvents();
  }

  public final void flushEvents() {
    // Flushing is handed off as a FLUSH_EVENTS dispatch rather than done here.
    settings.dispatch(FactoryRegistry.FLUSH_EVENTS);
  }

  @Override
  public void reset() {
  }
}
