/*
 * Stores a security code as setting 18 of the current session's database and exposes it through a
 * KeyLoader. The anonymous StringHolder reads from the secondary read database and writes inside
 * transactRead. clear stores null, fetchCode maps loaded values to CodeRequest, and saveCode
 * passes the request's value to the loader's deleteKey.
 */
package unnamed;

import android.content.Context;

public final class CloudAccountSecurityCodeStore {

    public final KeyLoader codeStorage;
    public final StringHolder store;

    public CloudAccountSecurityCodeStore(Context context) {
        // The session is captured once at construction, so every later read and write through the
        // holder uses that same session.
        CacheContext syncManager = Analytics.getInstance(context).getSyncManager().getCurrentSession();
        store = new StringHolder() {
            @Override
            public String get() {
                return BackupDatabase.readSetting(syncManager.getSecondaryReadDatabase(), 18L);
            }

            @Override
            public void setValue(final String value) {
                syncManager.transactRead((database, context2) -> {
                    BackupDatabase.writeSetting(database, 18L, value);
                    return null;
                });
            }

        };
        codeStorage = new KeyLoader(store, context, "CloudAccountSecurityCode");
    }

    public void clear() {
        store.setValue(null);
    }

    public SettingsSource<CodeRequest> fetchCode(MessageListener user) {
        return codeStorage.loadAsync(user).map(CodeRequest::create);
    }

    public Completable saveCode(CodeRequest accessToken) {
        return codeStorage.deleteKey(accessToken.getValue());
    }
}
