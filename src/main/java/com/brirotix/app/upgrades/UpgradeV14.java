/*
 * Schema step 14 goes through the schema helper, but its upgrade body is empty, so it changes no
 * schema; the class exists so the step loads instead of taking the missing-class path.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.SchemaUpgrade;
import unnamed.Upgrade;
import unnamed.UpgradeHelper;

final class UpgradeV14 implements Upgrade, SchemaUpgrade {
    public UpgradeV14() {
    }

    @Override
    public void apply(Context context) {
        UpgradeHelper.runSchemaUpgrade(context, this);
    }

    @Override // unnamed.SchemaUpgrade
    public void upgrade(SQLiteDatabase context) {
    }
}
