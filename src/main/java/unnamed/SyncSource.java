package unnamed;

import java.util.Locale;

/**
 * The user properties' step that takes the app's locale.
 */
public interface SyncSource<Next extends Step> extends Step {
    Next subscribe(Locale locale);
}
