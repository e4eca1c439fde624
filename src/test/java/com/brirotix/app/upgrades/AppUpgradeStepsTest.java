package com.brirotix.app.upgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DatabaseMissingException;
import unnamed.SchemaUtils;
import unnamed.Upgrade;
import unnamed.UploadPreferences;
import unnamed.Version;

@RunWith(RobolectricTestRunner.class)
// A plain application: the manifest's runs the upgrades itself as it starts, and each test writes the older data first.
@Config(application = android.app.Application.class)
public class AppUpgradeStepsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Loads and applies a step the way AppUpgrades does. */
    private void applyStep(int code) throws Exception {
        ((Upgrade) Class.forName("com.brirotix.app.upgrades.UpgradeV" + code).newInstance()).apply(context);
    }

    private SQLiteDatabase open(String name) {
        return SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
    }

    private SQLiteDatabase createUserDatabase(long userId) {
        SQLiteDatabase app = open("app.db");
        app.execSQL("create table app_users (app_user_id integer primary key autoincrement)");
        app.execSQL("insert into app_users (app_user_id) values (" + userId + ")");
        app.close();
        return open("user-" + userId + ".db");
    }

    /** app.db with that user active and no upload choice, and the user's database with its device folders. */
    private SQLiteDatabase activeUserDatabase(long userId) {
        SQLiteDatabase app = open("app.db");
        app.execSQL("create table app_users (app_user_id integer primary key, app_user_active integer, app_user_upload_prefs text)");
        app.execSQL("insert into app_users values (" + userId + ", 1, null)");
        app.close();
        SQLiteDatabase db = open("user-" + userId + ".db");
        db.execSQL("create table device_folders (device_folder_id integer primary key, device_folder_state integer)");
        return db;
    }

    private long queryLong(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void upgradeStepRunsOnEachUserDatabase() throws Exception {
        SQLiteDatabase db = createUserDatabase(3);
        db.execSQL("create table mi_drive_pages (mi_drive_page_id integer primary key, mi_drive_page_mi_drive_id integer, mi_drive_page_position integer)");
        db.execSQL("create table mi_drive_items (mi_drive_item_id integer primary key, mi_drive_item_mi_drive_id integer, mi_drive_item_page integer)");
        db.execSQL("insert into mi_drive_pages values (10, 1, 0), (11, 1, 1)");
        db.execSQL("insert into mi_drive_items values (1, 1, 1)");
        db.close();

        applyStep(45);

        db = open("user-3.db");
        assertEquals(11, queryLong(db, "select page_id from mi_drive_items where mi_drive_item_id=1"));
        assertEquals(1, queryLong(db, "select position from mi_drive_pages where mi_drive_page_id=11"));
        db.close();
    }

    @Test
    public void tableRebuildKeepsRowsThatReferenceIt() throws Exception {
        SQLiteDatabase db = createUserDatabase(4);
        db.execSQL("create table mi_drives (mi_drive_id integer primary key)");
        db.execSQL("create table mi_drive_pages (mi_drive_page_id integer primary key, mi_drive_page_cloud_id text not null, "
                + "mi_drive_page_mi_drive_id integer, actual_position integer, position integer, mi_drive_page_name text, "
                + "mi_drive_page_loaded integer, mi_drive_page_version integer, mi_drive_page_sync_info integer, "
                + "mi_drive_page_pending_delete integer, style_id integer, cover_item_id integer, cover_position blob)");
        db.execSQL("create table mi_drive_items (mi_drive_item_id integer primary key, "
                + "page_id integer references mi_drive_pages (mi_drive_page_id) on delete cascade)");
        db.execSQL("insert into mi_drives values (1)");
        db.execSQL("insert into mi_drive_pages values (10, 'c10', 1, 0, 0, 'p', 0, 0, 0, 0, null, null, null)");
        db.execSQL("insert into mi_drive_items values (1, 10)");
        db.close();

        applyStep(47);

        db = open("user-4.db");
        assertFalse(SchemaUtils.columnMaybeNull(db, "mi_drive_pages", "mi_drive_page_cloud_id"));
        assertEquals(1, queryLong(db, "select count(*) from mi_drive_items"));
        assertEquals(1, queryLong(db, "select count(*) from mi_drive_pages"));
        db.close();
    }

    @Test
    public void v57SelectsTheFoldersMarkedForUpload() throws Exception {
        SQLiteDatabase db = activeUserDatabase(5);
        db.execSQL("insert into device_folders values (7, 33), (8, 1)");
        db.close();

        applyStep(57);

        SQLiteDatabase app = open("app.db");
        try (Cursor cursor = app.rawQuery("select app_user_upload_prefs from app_users", null)) {
            cursor.moveToFirst();
            UploadPreferences prefs = UploadPreferences.parse(cursor.getString(0));
            assertTrue(prefs.isUploadSelectedFolders());
            assertEquals(java.util.Collections.singleton(7L), prefs.getSelectedFolders());
        }
        app.close();
    }

    /** The "upgrade" prefs as a start leaves them. */
    private SharedPreferences upgradePrefs() {
        return context.getSharedPreferences("upgrade", 0);
    }

    /** A file that an older version saved in the public "Edited Photos" folder. */
    private File editedPhoto() throws Exception {
        File old = new File(Environment.getExternalStoragePublicDirectory("Edited Photos"), "edit.jpg");
        old.getParentFile().mkdirs();
        old.createNewFile();
        return old;
    }

    @Test
    public void firstLaunchRecordsItsVersionAndRunsNoStep() throws Exception {
        File old = editedPhoto();

        AppUpgrades.upgrade(context);

        assertEquals(58, upgradePrefs().getInt("upgradeCode", 0));
        assertEquals(Version.getName(), upgradePrefs().getString("startVersion", null));
        assertTrue(old.exists());
    }

    @Test
    public void olderDataRunsTheStepsAfterItsCode() throws Exception {
        upgradePrefs().edit().putInt("upgradeCode", 55).putInt("versionCode", 58000).commit();
        SQLiteDatabase db = activeUserDatabase(6);
        db.execSQL("create table tags (tag_id integer primary key)");
        db.execSQL("insert into tags values (9)");
        db.close();
        File old = editedPhoto();

        AppUpgrades.upgrade(context);

        assertFalse(old.exists());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory("My Edited Files"), "edit.jpg").exists());
        db = open("user-6.db");
        assertEquals(0, queryLong(db, "select tag_created_by from tags where tag_id=9"));
        db.close();
        assertEquals(58, upgradePrefs().getInt("upgradeCode", 0));
        assertEquals("58000", AppUpgrades.getVersionHistory(context));

        // A run cut off before it recorded 58: V58 finds its column and skips.
        upgradePrefs().edit().putInt("upgradeCode", 57).commit();
        AppUpgrades.upgrade(context);
        assertEquals(58, upgradePrefs().getInt("upgradeCode", 0));
    }

    /** V5 keeps the one active user; with no cloud id left in the preferences, the row keeps its own. */
    @Test
    public void v5KeepsTheUsersCloudIdWhenThePreferencesHaveNone() {
        SQLiteDatabase app = open("app.db");
        app.execSQL("create table app_users (app_user_id integer primary key, app_user_active integer, app_user_cloud_id integer)");
        app.execSQL("insert into app_users values (3, 1, 42)");

        assertEquals(3, UpgradeV5.resolveAppUser(context, app, UpgradeV5.getCloudUserId(context)));
        assertEquals(42, queryLong(app, "select app_user_cloud_id from app_users where app_user_id=3"));
        app.close();
    }

    @Test(expected = DatabaseMissingException.class)
    public void missingAppDatabaseStopsTheUpgrade() throws Exception {
        assertTrue(!context.getDatabasePath("app.db").exists());
        applyStep(42);
    }
}
