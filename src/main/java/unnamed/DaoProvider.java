/*
 * Builds one instance of each DAO and holder over a single ContextProvider and exposes them as
 * final fields, so every caller sharing this provider sees the same objects.
 */
package unnamed;

import com.dropbox.core.v2.auth.DbxUserAuthRequests;

public class DaoProvider {

    public final ContextProvider database;

    public final SettingsDao settingsDao;
    public final ConfigWrapper configWrapper;
    public final StorageDao storageDao;
    public final VersionDao versionDao;
    public final DbxUserAuthRequests tokenRevoker;
    public final SyncDao syncDao;
    public final ContextHolder3 contextHolder;
    public final UploadDao uploadDao;
    public final ConfigHolder configHolder;
    public final DatabaseHolder databaseHolder;
    public final DescriptorHolder descriptorHolder;

    /**
     * Every member gets the same ContextProvider, and all are created eagerly here rather than on
     * first use.
     */
    public DaoProvider(ContextProvider database) {
        this.database = database;
        descriptorHolder = new DescriptorHolder(database);
        tokenRevoker = new DbxUserAuthRequests(database);
        contextHolder = new ContextHolder3(database);
        settingsDao = new SettingsDao(database);
        configHolder = new ConfigHolder(database);
        uploadDao = new UploadDao(database);
        versionDao = new VersionDao(database);
        storageDao = new StorageDao(database);
        configWrapper = new ConfigWrapper(database);
        syncDao = new SyncDao(database);
        databaseHolder = new DatabaseHolder(database);
    }

    /**
     * Returns the same auth requests (the token revoke) instance, created in the constructor, on every call.
     */
    public DbxUserAuthRequests getQueryDao() {
        return tokenRevoker;
    }

    /**
     * Returns the same StorageDao built in the constructor on every call.
     */
    public StorageDao getStorageDao() {
        return storageDao;
    }
}
