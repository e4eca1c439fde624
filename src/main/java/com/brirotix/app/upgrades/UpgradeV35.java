/*
 * Extends the tags table with four columns, indexes both lookup columns of media_item_tags, and
 * seeds the new state column for every tag.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV35 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        // preview_media_item_id is the only column checked, so its presence skips all later
        // statements, including the index creation and the state updates.
        if (SchemaUtils.hasColumn(db, "tags", "preview_media_item_id")) {
            Logger5.log("UpgradeV35", "column already exists, skip upgrade");
            return;
        }
        db.execSQL("alter table tags add column preview_media_item_id integer");
        db.execSQL("alter table tags add column hierarchy_level integer not null default 0");
        db.execSQL("alter table tags add column state integer not null default 0");
        db.execSQL("alter table tags add column cloud_items_count integer not null default 0");
        db.execSQL("create index media_item_tags_tag_id on media_item_tags (media_item_tag_tag_id)");
        db.execSQL("create index media_item_tags_media_item_id on media_item_tags (media_item_tag_media_item_id)");
        db.execSQL("update tags set state=13");
        // Runs after the blanket update so the bit is ORed onto 13: a tag with a non-null
        // tag_cloud_id ends at 13|2 = 15, and any other tag stays 13.
        db.execSQL("update tags set state=state|2 where tag_cloud_id is not null");
    }

    public UpgradeV35() {}
}
