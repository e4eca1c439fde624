/*
 * Adds style support: a mi_drive_styles table plus nullable style id columns on mi_drives,
 * mi_drive_pages and mi_drive_items. Each table and column has its own existence check, so a rerun
 * or a partly upgraded schema gets only what is missing and nothing fails on a duplicate.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV41 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (!SchemaUtils.hasTable(db, "mi_drive_styles")) {
            // Colors and background are not null integers defaulting to 0, sizes and line heights
            // are nullable reals, and fonts, name and language are nullable text.
            db.execSQL("create table mi_drive_styles (" +
                       "id integer primary key autoincrement, " +
                       "type integer not null default 0, " +
                       "position integer not null default 0, " +
                       "name text, language text, " +
                       "title_font text, " +
                       "title_color integer not null default 0, " +
                       "title_size real, " +
                       "title_line_height real, " +
                       "text_font text, " +
                       "text_color integer not null default 0, " +
                       "text_size real, " +
                       "text_line_height real, " +
                       "background integer not null default 0)"
            );
        }
        // These id columns have no default, so drives that already exist read null in all three.
        if (!SchemaUtils.hasColumn(db, "mi_drives", "default_style_id")) {
            db.execSQL("alter table mi_drives add column default_style_id integer");
        }
        if (!SchemaUtils.hasColumn(db, "mi_drives", "default_text_card_style_id")) {
            db.execSQL("alter table mi_drives add column default_text_card_style_id integer");
        }
        if (!SchemaUtils.hasColumn(db, "mi_drives", "default_page_style_id")) {
            db.execSQL("alter table mi_drives add column default_page_style_id integer");
        }
        // Pages and items get the same nullable integer style_id, each checked on its own table.
        if (!SchemaUtils.hasColumn(db, "mi_drive_pages", "style_id")) {
            db.execSQL("alter table mi_drive_pages add column style_id integer");
        }
        if (!SchemaUtils.hasColumn(db, "mi_drive_items", "style_id")) {
            db.execSQL("alter table mi_drive_items add column style_id integer");
        }
    }

    public UpgradeV41() {}
}
