/*
 * Adds an integer tag_created_by column to the user database's tags table, run through
 * AppDatabases.upgradeUserDb with this object as the SqlUpgrade.
 */
package com.brirotix.app.upgrades

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import unnamed.AppDatabases
import unnamed.AppLogger
import unnamed.ColumnUtils
import unnamed.SqlUpgrade
import unnamed.Upgrade

/**
 * Adds the tag_created_by column to the tags table.
 */
class UpgradeV58 : Upgrade, SqlUpgrade {
    override fun apply(context: Context) {
        AppDatabases.upgradeUserDb(context, this)
    }

    override fun upgrade(db: SQLiteDatabase) {
        // Checking first lets the upgrade run again without the ALTER failing on a duplicate
        // column.
        if (ColumnUtils.hasColumn(db, "tags", "tag_created_by")) {
            AppLogger.log(TAG, "skipped upgrade because column already exists")
            return
        }
        // The default 0 fills existing rows, so the not null constraint holds for them.
        db.execSQL("alter table tags add column tag_created_by integer not null default 0")
    }

    companion object {
        private val TAG = UpgradeV58::class.java.simpleName
    }
}
