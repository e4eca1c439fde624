/*
 * Creates the security_questions table when it is missing and otherwise returns without logging.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV37 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (SchemaUtils.hasTable(db, "security_questions")) {
            return;
        }
        // cloudId and active default to 0, title and locale may be null, and the key is assigned
        // automatically.
        db.execSQL("create table security_questions (id integer primary key autoincrement, cloudId integer not null default 0, active integer not null default 0, title text, locale text)");
    }

    public UpgradeV37() {}
}
