/*
 * Lazily creates one shared importer bound to the application context. Before pending imports
 * resume, it sets the inherited event bus, import database provider and context.
 */
package unnamed;

import android.content.Context;

public final class CacheManager3 extends ThirdPartyImporter {
    public Context appContext;
    public static CacheManager3 instance;

    public CacheManager3(Context appContext) {
        this.appContext = appContext;
    }

    public static CacheManager3 getInstance(Context context) {
        if (instance == null) {
            // The injector is activated with null around construction and setup, then the value
            // returned by this first call is activated again.
            FragmentInjector ij = FragmentInjector.activate(null);
            instance = new CacheManager3(context.getApplicationContext());
            instance.initialize();
            FragmentInjector.activate(ij);
        }
        return instance;
    }

    private void initialize() {
        eventBus = EventBus.getInstance(appContext);
        importDbProvider = SessionHolder.getInstance(appContext);
        context = appContext;
        resumePendingImports();
    }
}
