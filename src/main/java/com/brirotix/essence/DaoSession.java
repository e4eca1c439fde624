/*
 * Holds one DAO per entity type for a single session, built from the per-class configuration map a
 * DaoMaster supplies. The constructor works in three passes that must stay in this order: it
 * clones and scopes each config, builds each DAO over its own cloned config and this session, then
 * registers every DAO under its entity class. The config and DAO fields are final and public, and
 * the getters hand back the very instances stored in them, so every caller using one session
 * shares the same DAOs.
 */
package com.brirotix.essence;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.AbstractDaoSession;
import unnamed.IdentityScopeType;

/**
 * Session holding one configured DAO per entity type.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the configs from daoConfigMap. Each gets this session's identity scope
     * in the constructor and is then handed to the matching DAO.
     */
    public final DaoConfig musicTrackDbDaoConfig;
    public final DaoConfig musicArtistRootDbDaoConfig;
    public final DaoConfig musicArtistDbDaoConfig;
    public final DaoConfig musicAlbumDbDaoConfig;
    public final DaoConfig musicAlbumItemDbDaoConfig;
    public final DaoConfig musicPlaylistRootDbDaoConfig;
    public final DaoConfig musicPlaylistDbDaoConfig;
    public final DaoConfig musicPlaylistItemDbDaoConfig;
    public final DaoConfig musicPlayerPlaylistDbDaoConfig;
    public final DaoConfig musicPlayerPlaylistItemDbDaoConfig;
    public final DaoConfig externalImportDbDaoConfig;

    /**
     * One DAO per table, each created once in the constructor over the matching cloned config
     * above. The fields are final, so a session never swaps a DAO.
     */
    public final MusicTrackDbDao musicTrackDbDao;
    public final MusicArtistRootDbDao musicArtistRootDbDao;
    public final MusicArtistDbDao musicArtistDbDao;
    public final MusicAlbumDbDao musicAlbumDbDao;
    public final MusicAlbumItemDbDao musicAlbumItemDbDao;
    public final MusicPlaylistRootDbDao musicPlaylistRootDbDao;
    public final MusicPlaylistDbDao musicPlaylistDbDao;
    public final MusicPlaylistItemDbDao musicPlaylistItemDbDao;
    public final MusicPlayerPlaylistDbDao musicPlayerPlaylistDbDao;
    public final MusicPlayerPlaylistItemDbDao musicPlayerPlaylistItemDbDao;
    public final ExternalImportDbDao externalImportDbDao;

    /**
     * Throws NullPointerException if daoConfigMap lacks any of the eleven DAO classes, because
     * get() returns null before clone() is called. Each session calls initIdentityScope(type) on its own clone()
     * result rather than on the object held in the map.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Configs are cloned and scoped before any DAO is built, because each DAO constructor
        // takes its finished config.
        musicTrackDbDaoConfig = daoConfigMap.get(MusicTrackDbDao.class).clone();
        musicTrackDbDaoConfig.initIdentityScope(type);

        musicArtistRootDbDaoConfig = daoConfigMap.get(MusicArtistRootDbDao.class).clone();
        musicArtistRootDbDaoConfig.initIdentityScope(type);

        musicArtistDbDaoConfig = daoConfigMap.get(MusicArtistDbDao.class).clone();
        musicArtistDbDaoConfig.initIdentityScope(type);

        musicAlbumDbDaoConfig = daoConfigMap.get(MusicAlbumDbDao.class).clone();
        musicAlbumDbDaoConfig.initIdentityScope(type);

        musicAlbumItemDbDaoConfig = daoConfigMap.get(MusicAlbumItemDbDao.class).clone();
        musicAlbumItemDbDaoConfig.initIdentityScope(type);

        musicPlaylistRootDbDaoConfig = daoConfigMap.get(MusicPlaylistRootDbDao.class).clone();
        musicPlaylistRootDbDaoConfig.initIdentityScope(type);

        musicPlaylistDbDaoConfig = daoConfigMap.get(MusicPlaylistDbDao.class).clone();
        musicPlaylistDbDaoConfig.initIdentityScope(type);

        musicPlaylistItemDbDaoConfig = daoConfigMap.get(MusicPlaylistItemDbDao.class).clone();
        musicPlaylistItemDbDaoConfig.initIdentityScope(type);

        musicPlayerPlaylistDbDaoConfig = daoConfigMap.get(MusicPlayerPlaylistDbDao.class).clone();
        musicPlayerPlaylistDbDaoConfig.initIdentityScope(type);

        musicPlayerPlaylistItemDbDaoConfig = daoConfigMap.get(MusicPlayerPlaylistItemDbDao.class).clone();
        musicPlayerPlaylistItemDbDaoConfig.initIdentityScope(type);

        externalImportDbDaoConfig = daoConfigMap.get(ExternalImportDbDao.class).clone();
        externalImportDbDaoConfig.initIdentityScope(type);

        // Each DAO receives this session while the constructor is still running, so a DAO
        // constructor sees later DAO fields still null. For example, MusicTrackDbDao is built
        // before externalImportDbDao is assigned.
        musicTrackDbDao = new MusicTrackDbDao(musicTrackDbDaoConfig, this);
        musicArtistRootDbDao = new MusicArtistRootDbDao(musicArtistRootDbDaoConfig, this);
        musicArtistDbDao = new MusicArtistDbDao(musicArtistDbDaoConfig, this);
        musicAlbumDbDao = new MusicAlbumDbDao(musicAlbumDbDaoConfig, this);
        musicAlbumItemDbDao = new MusicAlbumItemDbDao(musicAlbumItemDbDaoConfig, this);
        musicPlaylistRootDbDao = new MusicPlaylistRootDbDao(musicPlaylistRootDbDaoConfig, this);
        musicPlaylistDbDao = new MusicPlaylistDbDao(musicPlaylistDbDaoConfig, this);
        musicPlaylistItemDbDao = new MusicPlaylistItemDbDao(musicPlaylistItemDbDaoConfig, this);
        musicPlayerPlaylistDbDao = new MusicPlayerPlaylistDbDao(musicPlayerPlaylistDbDaoConfig, this);
        musicPlayerPlaylistItemDbDao = new MusicPlayerPlaylistItemDbDao(musicPlayerPlaylistItemDbDaoConfig, this);
        externalImportDbDao = new ExternalImportDbDao(externalImportDbDaoConfig, this);

        // Registration keys each DAO by its entity class, not by the DAO class, and runs only
        // after every DAO field is assigned.
        registerDao(MusicTrackDb.class, musicTrackDbDao);
        registerDao(MusicArtistRootDb.class, musicArtistRootDbDao);
        registerDao(MusicArtistDb.class, musicArtistDbDao);
        registerDao(MusicAlbumDb.class, musicAlbumDbDao);
        registerDao(MusicAlbumItemDb.class, musicAlbumItemDbDao);
        registerDao(MusicPlaylistRootDb.class, musicPlaylistRootDbDao);
        registerDao(MusicPlaylistDb.class, musicPlaylistDbDao);
        registerDao(MusicPlaylistItemDb.class, musicPlaylistItemDbDao);
        registerDao(MusicPlayerPlaylistDb.class, musicPlayerPlaylistDbDao);
        registerDao(MusicPlayerPlaylistItemDb.class, musicPlayerPlaylistItemDbDao);
        registerDao(ExternalImportDb.class, externalImportDbDao);
    }
    
    /**
     * Returns the same instance as the public field, so repeated calls on one session share one
     * DAO.
     */
    public MusicTrackDbDao getMusicTrackDbDao() {
        return musicTrackDbDao;
    }

    public MusicArtistRootDbDao getMusicArtistRootDbDao() {
        return musicArtistRootDbDao;
    }

    public MusicArtistDbDao getMusicArtistDbDao() {
        return musicArtistDbDao;
    }

    public MusicAlbumDbDao getMusicAlbumDbDao() {
        return musicAlbumDbDao;
    }

    public MusicAlbumItemDbDao getMusicAlbumItemDbDao() {
        return musicAlbumItemDbDao;
    }

    public MusicPlaylistRootDbDao getMusicPlaylistRootDbDao() {
        return musicPlaylistRootDbDao;
    }

    public MusicPlaylistDbDao getMusicPlaylistDbDao() {
        return musicPlaylistDbDao;
    }

    public MusicPlaylistItemDbDao getMusicPlaylistItemDbDao() {
        return musicPlaylistItemDbDao;
    }

    public MusicPlayerPlaylistDbDao getMusicPlayerPlaylistDbDao() {
        return musicPlayerPlaylistDbDao;
    }

    public MusicPlayerPlaylistItemDbDao getMusicPlayerPlaylistItemDbDao() {
        return musicPlayerPlaylistItemDbDao;
    }

    public ExternalImportDbDao getExternalImportDbDao() {
        return externalImportDbDao;
    }

}
