/*
 * A process-wide singleton, built on first getInstance by the holder class, that feeds two buses
 * into one dispatch path. Every event from eventBus, or from either localeBus handler, is reposted
 * to the default EventDispatcher. unsubscribeAll touches only eventBus.
 */
package unnamed;

import java.util.Locale;

public class EventSubscriptions {
    public static class SingletonHolder {
        public static final EventSubscriptions instance = new EventSubscriptions();
    }

    public static EventSubscriptions getInstance() {
        return SingletonHolder.instance;
    }

    public final EventBus eventBus = new EventBus();
    public final LocaleEventBus localeBus = new LocaleEventBus();

    public void unsubscribeAll() {
        eventBus.clear();
    }

    public void subscribeAll() {
        eventBus.subscribe(event -> dispatch(event));
    }

    public void subscribeLocale(VersionDetails versionDetails, Locale locale) {
        localeBus.subscribe(versionDetails, locale,
            event -> {
                dispatch(event);
            },
            event -> {
                dispatch(event);
            });
    }

    public final void dispatch(Object event) {
        EventDispatcher.getDefault().post(event);
    }
}
