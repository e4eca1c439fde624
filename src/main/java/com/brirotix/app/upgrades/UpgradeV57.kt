/*
 * One-time upgrade that enables auto-upload of photos and videos from selected folders for the
 * active app user, when that user's device_folders table has rows whose state has bit 32 set. It
 * reads the active user id and stored upload preferences from the app database, collects matching
 * folder ids from the user database, and writes the updated preferences back as JSON inside a
 * transaction. Any failure is logged and swallowed, and the app database helper is closed in every
 * case.
 */
package com.brirotix.app.upgrades

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import unnamed.AppDatabases
import unnamed.UploadPreferences
import unnamed.Upgrade

class UpgradeV57 : Upgrade {
    override fun apply(context: Context) {
        Log.i(TAG, "Starting UpgradeV57")

        val appDb = AppDatabases.appHelper(context)
        try {
            val db = appDb.writableDatabase
            val appUserId = getAppUserId(db)
            // Missing or unparsable stored preferences fall back to a fresh UploadPreferences.
            val prefs = getUploadPrefs(db, appUserId) ?: UploadPreferences()

            val folders = HashSet<Long>()
            // The bitwise filter matches a state of 32 or 33 but not 1; only the id column is
            // collected.
            AppDatabases.userHelper(context, appUserId).use { userDb ->
                userDb.writableDatabase.query(
                    "device_folders",
                    arrayOf("device_folder_id", "device_folder_state"),
                    "(device_folder_state&?)",
                    arrayOf(32.toString()),
                    null,
                    null,
                    null
                ).use {
                    while (it.moveToNext()) {
                        folders.add(it.getLong(0))
                    }
                }
            }

            // With no matching folders nothing is written, and the stored preferences stay
            // unchanged.
            if (folders.size > 0) {
                val out = prefs
                    .setAutoUploadEnabled(true)
                    .setUploadAllFolders(false)
                    .setPhotos(true)
                    .setVideos(true)
                    .setUploadSelectedFolders(true)
                    .setSelectedFolders(folders)

                db.beginTransaction()
                try {
                    val values = ContentValues()
                    values.put("app_user_upload_prefs", out.toJson())
                    db.update("app_users", values, "app_user_id=?", arrayOf(appUserId.toString()))
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

            Log.i(TAG, "UpgradeV57 finished")
        } catch (t: Throwable) {
            Log.e(TAG, "Upgrade error", t)
        } finally {
            appDb.close()
        }
    }

    fun getAppUserId(appDb: SQLiteDatabase): Long {
        appDb.query(
            "app_users",
            arrayOf("app_user_id"),
            "app_user_active!=0",
            null,
            null,
            null,
            null
        ).use {
            // Only the first active row is used; Long.MIN_VALUE marks no active user, and apply
            // passes it to the later queries unchanged.
            return if (it.moveToNext()) it.getLong(0) else Long.MIN_VALUE
        }
    }

    fun getUploadPrefs(appDb: SQLiteDatabase, appUserId: Long): UploadPreferences? {
        appDb.query(
            "app_users",
            arrayOf("app_user_upload_prefs"),
            "app_user_id=?",
            arrayOf(appUserId.toString()),
            null,
            null,
            null
        ).use {
            // Returns null when parsing throws a RuntimeException, which apply treats like missing
            // preferences; a missing row passes null to parse.
            return try {
                val json = if (it.moveToNext()) it.getString(0) else null
                UploadPreferences.parse(json)
            } catch (ex: RuntimeException) {
                Log.e(TAG, "getUploadPrefs: Upload parse exception")
                null
            }
        }
    }

    private companion object {
        private val TAG = UpgradeV57::class.java.simpleName
    }
}
