/*
 * Reads and writes MusicPlaylistRootDb objects in the three-column MUSIC_PLAYLIST_ROOT_DB table
 * through EntityDao, keyed by the Long row id. readEntity and bindValues convert between the
 * entity's two booleans and the table's NOT NULL integer columns. After an insert,
 * updateKeyAfterInsert stores the SQLite-assigned row id on the entity. The column order in
 * createTable must match the Properties ordinals, because cursor reads use offset plus ordinal.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoTableConfig;
import unnamed.EntityDao;
import unnamed.EntityProperty;

public class MusicPlaylistRootDbDao extends EntityDao<MusicPlaylistRootDb, Long> {
    public static final String TABLENAME = "MUSIC_PLAYLIST_ROOT_DB";

    /* Column metadata of the MUSIC_PLAYLIST_ROOT_DB table. */
    public static class Properties {

        public static final EntityProperty Id = new EntityProperty(0, Long.class, "id", true, "_id");

        public static final EntityProperty Loaded = new EntityProperty(1, Boolean.TYPE, "loaded", false, "LOADED");

        public static final EntityProperty Completed = new EntityProperty(2, Boolean.TYPE, "completed", false, "COMPLETED");
    }

    public MusicPlaylistRootDbDao(DaoTableConfig dbConfig, DaoSession daoSession) {
        super(dbConfig, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"MUSIC_PLAYLIST_ROOT_DB\" (");
        sb.append("\"_id\" INTEGER PRIMARY KEY ,");
        sb.append("\"LOADED\" INTEGER NOT NULL ,");
        sb.append("\"COMPLETED\" INTEGER NOT NULL );");
        db.execSQL(sb.toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"MUSIC_PLAYLIST_ROOT_DB\"");
        db.execSQL(sb.toString());
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(MusicPlaylistRootDb entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /* Booleans are stored as 0/1 integers. */
    @Override
    public MusicPlaylistRootDb readEntity(Cursor cursor, int offset) {
        // Any nonzero value reads back as true, so a row holding 5 in LOADED still loads as
        // loaded. A NULL _id yields a null id.
        MusicPlaylistRootDb entity = new MusicPlaylistRootDb(cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)), cursor.getShort(offset + 1) != 0, cursor.getShort(offset + 2) != 0);
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    /**
     * rowId is the id SQLite assigned on insert. The same value is both stored on the entity and
     * returned.
     */
    @Override
    public Long updateKeyAfterInsert(MusicPlaylistRootDb entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, MusicPlaylistRootDb entity) {
        // Resetting bindings stops a previous entity's id from carrying over when this entity's id
        // is null. A null id is left unbound, so SQLite assigns a fresh row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // The flags are primitives, so the NOT NULL LOADED and COMPLETED columns always receive 1
        // or 0.
        stmt.bindLong(2, entity.isLoaded() ? 1 : 0);
        stmt.bindLong(3, entity.isCompleted() ? 1 : 0);
    }
}
