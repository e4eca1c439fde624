package unnamed;

import java.util.Locale;

/**
 * Fetches the change log between the versions for a locale off the main thread and hands it to
 * the first callback, or a failure to the second.
 */
public class LocaleEventBus {

    public void subscribe(final VersionDetails versionDetails, final Locale locale,
                          final Consumer3<Object> onChangeLog, final Consumer3<Object> onError) {
        new Thread(() -> {
            try {
                NewFeaturesDescription changes;
                try {
                    changes = new ChangeLogNetworkApi().fetchChangeLog(versionDetails, locale);
                } catch (RuntimeException e) {
                    onError.accept(e);
                    return;
                }
                onChangeLog.accept(changes);
            } catch (Exception e) {
                Logger5.d("LocaleEventBus", "", e);
            }
        }, "LocaleEventBus").start();
    }
}
