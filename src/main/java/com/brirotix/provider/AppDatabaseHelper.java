/*
 * Opens the app's SQLite database "app.db" at version 1. On first use it creates the schema: an
 * app_users table written out here, plus the tables that AppDataSchema and KeyValueSchema
 * describe.
 */
package com.brirotix.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirotix.app.AppLocale;

import unnamed.AppDataSchema;
import unnamed.KeyValueSchema;
import unnamed.Logger5;

public class AppDatabaseHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "app.db";

	public final Context context;

	public AppDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		// onConfigure runs each time a connection opens, before onCreate, so write-ahead logging,
		// foreign key enforcement and the locale behind LOCALIZED collation hold on every open.
		db.enableWriteAheadLogging();
		db.setForeignKeyConstraintsEnabled(true);
		db.setLocale(AppLocale.getLocale(context));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger5.logFormat("MMAppDatabase", "creating %s", getDatabaseName());

		// app_user_active and app_user_account_type default to 0 when an insert leaves them out.
		db.execSQL("CREATE TABLE app_users (" +
			"app_user_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"app_user_active INTEGER NOT NULL DEFAULT 0, " +
			"app_user_cloud_id INTEGER, " +
			"app_user_account_type INTEGER NOT NULL DEFAULT 0, " +
			"app_user_first_name TEXT, " +
			"app_user_last_name TEXT, " +
			"app_user_email TEXT, " +
			"app_user_credentials TEXT, " +
			"app_user_upload_prefs TEXT, " +
			"app_user_preferences TEXT" +
		")");

		AppDataSchema.getTable().createTable(db).execute();
		KeyValueSchema.getTable().createTable(db).execute();
	}

	/**
	 * Empty, so raising DATABASE_VERSION by itself changes no table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing to do
	}
}
