/*
 * Sets a state bit on every device folder of the active user when that user's stored upload
 * preferences have allFolders set to true. apply reads the user id and the preferences JSON from
 * the app database, then writes to the user's own database inside a transaction. The finally block
 * closes whichever helpers were opened, including on the early return.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import unnamed.DatabaseHelpers;
import unnamed.Logger5;
import unnamed.Upgrade;

final class UpgradeV9 implements Upgrade {

  public UpgradeV9() {
  }

  /**
   * Returns the first active user's app_user_id, or Long.MIN_VALUE as the no-user value that apply
   * checks for.
   */
  private long queryActiveUserId(SQLiteDatabase db) {
    long userId = Long.MIN_VALUE;
    Cursor cursor =
        db.query("app_users", new String[]{"app_user_id"}, "app_user_active!=0", null, null, null, null);
    try {
      if (cursor.moveToNext()) {
        userId = cursor.getLong(0);
      }
    } finally {
      cursor.close();
    }
    return userId;
  }

  @Override
  public final void apply(Context context) {
    SQLiteOpenHelper helper = null, dbHelper = null;
    SQLiteDatabase sdb = null;
    try {
      dbHelper = DatabaseHelpers.openAppDatabase(context);

      SQLiteDatabase readableDb = dbHelper.getReadableDatabase();

      long activeUserId = queryActiveUserId(readableDb);

      if (activeUserId == Long.MIN_VALUE) {
        return;
      }

      JsonObject prefs = queryUploadPrefs(readableDb, activeUserId);

      JsonElement allFolders = null;
      if (prefs != null) {
        allFolders = prefs.get("allFolders");
      }

      // A missing key, a JSON null, the string "true" or the number 1 all fail these checks.
      if (allFolders != null
          && allFolders instanceof JsonPrimitive
          && ((JsonPrimitive) allFolders).isBoolean()
          && allFolders.getAsBoolean()) {
        Logger5.info("UpgradeV9", "setting sync enabled for all folders");

        helper = DatabaseHelpers.openUserDatabase(context, activeUserId);
        sdb = helper.getWritableDatabase();

        sdb.beginTransaction();
        // ORing 32 sets one bit and keeps the rest, e.g. state 5 becomes 37 and 37 stays 37, so a
        // rerun changes nothing.
        sdb.execSQL("update device_folders set device_folder_state=device_folder_state|32");
        sdb.setTransactionSuccessful();
      }
    } finally {
      if (sdb != null && sdb.inTransaction()) {
        sdb.endTransaction();
      }
      if (helper != null) {
        helper.close();
      }
      if (dbHelper != null) {
        dbHelper.close();
      }
    }
  }

  /**
   * Returns null when the user has no row or a null column, since Gson maps a null string to null,
   * or when Gson throws on text that is not a JSON object; such parse failures are logged, not
   * rethrown.
   */
  public final JsonObject queryUploadPrefs(SQLiteDatabase db, long activeUserId) {
    JsonObject prefs = null;
    Cursor cursor = db.query("app_users", new String[]{"app_user_upload_prefs"}, "app_user_id=?", new String[]{String.valueOf(activeUserId)}, null, null, null);
    String prefsJson = null;
    try {
      if (cursor.moveToNext()) {
        prefsJson = cursor.getString(0);
      }
      prefs = new Gson().fromJson(prefsJson, JsonObject.class);
    } catch (RuntimeException e) {
      Logger5.warn("UpgradeV9", "json parse exception: %s", e, Logger5.describe(prefsJson));
    } finally {
      cursor.close();
    }
    return prefs;
  }
}
