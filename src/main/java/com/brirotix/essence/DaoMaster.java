/*
 * Defines the database schema at version 158 and the entry points that build it. createAllTables
 * and dropAllTables run each entity DAO's static DDL over the same eleven tables. OpenHelper
 * creates them when the platform opens a new database, and DevOpenHelper's upgrade path drops
 * everything and recreates it. The constructor registers the same eleven DAO classes, and b()
 * turns the resulting daoConfigMap into a DaoSession.
 */
package com.brirotix.essence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import unnamed.AbstractDaoMaster;
import unnamed.IdentityScopeType;

/**
 * Master of DAO (schema version 158): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the database file
     * and calls onUpgrade when the stored one is lower.
     */
    public static final int SCHEMA_VERSION = 158;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The ifNotExists flag is applied per table, so with false any table that already exists
        // makes execSQL throw, and the creates after it do not run.
        MusicTrackDbDao.createTable(db, ifNotExists);
        MusicArtistRootDbDao.createTable(db, ifNotExists);
        MusicArtistDbDao.createTable(db, ifNotExists);
        MusicAlbumDbDao.createTable(db, ifNotExists);
        MusicAlbumItemDbDao.createTable(db, ifNotExists);
        MusicPlaylistRootDbDao.createTable(db, ifNotExists);
        MusicPlaylistDbDao.createTable(db, ifNotExists);
        MusicPlaylistItemDbDao.createTable(db, ifNotExists);
        MusicPlayerPlaylistDbDao.createTable(db, ifNotExists);
        MusicPlayerPlaylistItemDbDao.createTable(db, ifNotExists);
        ExternalImportDbDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is skipped quietly; with false the first missing
        // table throws and the later drops do not run.
        MusicTrackDbDao.dropTable(db, ifExists);
        MusicArtistRootDbDao.dropTable(db, ifExists);
        MusicArtistDbDao.dropTable(db, ifExists);
        MusicAlbumDbDao.dropTable(db, ifExists);
        MusicAlbumItemDbDao.dropTable(db, ifExists);
        MusicPlaylistRootDbDao.dropTable(db, ifExists);
        MusicPlaylistDbDao.dropTable(db, ifExists);
        MusicPlaylistItemDbDao.dropTable(db, ifExists);
        MusicPlayerPlaylistDbDao.dropTable(db, ifExists);
        MusicPlayerPlaylistItemDbDao.dropTable(db, ifExists);
        ExternalImportDbDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade abstract, as SQLiteOpenHelper requires, so each concrete subclass decides
     * how older schema versions are handled.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is sound here because onCreate runs on a new database, or right after
            // dropAllTables in DevOpenHelper, so no table can already exist.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        protected DevOpenHelper() {
            super(null, null, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all eleven tables is lost. Dropping with ifExists true tolerates tables
            // that an older version never created, and onCreate then rebuilds the current layout.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registers the same eleven DAO classes that createAllTables and dropAllTables touch and that
     * DaoSession later looks up in daoConfigMap, so a new table has to appear in all four places.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MusicTrackDbDao.class);
        registerDaoClass(MusicArtistRootDbDao.class);
        registerDaoClass(MusicArtistDbDao.class);
        registerDaoClass(MusicAlbumDbDao.class);
        registerDaoClass(MusicAlbumItemDbDao.class);
        registerDaoClass(MusicPlaylistRootDbDao.class);
        registerDaoClass(MusicPlaylistDbDao.class);
        registerDaoClass(MusicPlaylistItemDbDao.class);
        registerDaoClass(MusicPlayerPlaylistDbDao.class);
        registerDaoClass(MusicPlayerPlaylistItemDbDao.class);
        registerDaoClass(ExternalImportDbDao.class);
    }
    
    /**
     * Each call builds a new DaoSession with the Session identity scope from the shared
     * daoConfigMap, so separate calls yield sessions that do not share DAO instances.
     */
    public DaoSession b() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
}
