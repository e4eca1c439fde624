/*
 * Migrates stored app data so the install ends with a single app_users row and a matching per-user
 * database. apply opens app.db and, in one transaction, picks a cloud user id from up to three
 * preference sources, keeps exactly one app_users row (reusing the first active one or inserting a
 * new one), and stores the API credentials from ApiPrefs in that row as AES-encrypted JSON keyed
 * by a per-install secret. Afterwards it opens that row's user-<id>.db, bringing its schema to
 * version 17, and sets ownership columns equal to the cloud user id to -1. The two phases share
 * state through the cloudUserId and appUserId fields, so migrateUserDatabase needs the first phase
 * to have set them. Both databases are stamped with version 1 before commit, so their helpers'
 * onUpgrade runs again the next time each is opened.
 */
package com.brirotix.app.upgrades;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.DbSchema;
import unnamed.Logger5;
import unnamed.Upgrade;

final class UpgradeV5 implements Upgrade {
	/**
	 * Alphabet for randomString: 26 lowercase, 26 uppercase and 10 digits, 62 characters in all.
	 */
	public static final char[] ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
	/**
	 * Long.MIN_VALUE is the "unknown" marker. It stays that way when no preference holds a cloud
	 * id. It is set by apply and read by migrateUserDatabase.
	 */
	public long cloudUserId = Long.MIN_VALUE;
	/**
	 * Id of the app_users row kept by resolveAppUser. migrateUserDatabase derives the user
	 * database file name from it, so it must be set first.
	 */
	public long appUserId = Long.MIN_VALUE;

	public UpgradeV5() {}

	@Override
	public void apply(Context context) {
		// getWritableDatabase creates app.db or upgrades it to the helper's version 2 before the
		// transaction starts.
		SQLiteOpenHelper appDatabaseHelper = createAppDatabaseHelper(context);
		SQLiteDatabase appDatabase = appDatabaseHelper.getWritableDatabase();
		appDatabase.beginTransaction();

		try {
			// Stamping version 1 inside the transaction means it only sticks if every later step
			// succeeds. On the next open, a helper declaring version 2 sees an older version and
			// runs onUpgrade again, which only adds the upload-prefs column if it is missing.
			appDatabase.setVersion(1);

			// The cloud id is resolved before the user rows, because resolveAppUser copies it onto
			// the kept row.
			cloudUserId = getCloudUserId(context);
			appUserId = resolveAppUser(context, appDatabase, cloudUserId);
			// Runs after resolveAppUser so the credentials land on the single surviving row. Any
			// exception here skips setTransactionSuccessful, and all app.db changes roll back.
			migrateCredentials(context, appDatabase, appUserId);

			appDatabase.setTransactionSuccessful();
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached; otherwise it
			// rolls back. The helper is closed either way.
			appDatabase.endTransaction();
			appDatabaseHelper.close();
		}

		// Runs outside the app.db transaction, after it has committed. A failure here therefore
		// leaves the app.db changes in place.
		migrateUserDatabase(context);
	}

	/**
	 * Keeps exactly one app_users row and returns its id. The first active row found is kept and
	 * given the known cloud id. Any further active rows have their per-user database files
	 * deleted. If there is no active row, a new active row is inserted. Every other row is then
	 * deleted. The caller owns the transaction around these writes.
	 */
	public static long resolveAppUser(Context context, SQLiteDatabase database, long cloudUserId) {
		long selectedUserId = Long.MIN_VALUE;
		// The selection only returns rows with app_user_active non-zero. Column order matters:
		// index 0 is the id, 1 the active flag and 2 the cloud id, as read below.
		Cursor users = database.query(
			"app_users",
			new String[] {
				"app_user_id",
				"app_user_active",
				"app_user_cloud_id",
			},
			"app_user_active!=0",
			null,
			null,
			null,
			null
		);
		try {
			while (users.moveToNext()) {
				long userId = users.getLong(0);
				boolean active = users.getInt(1) != 0;
				// A NULL cloud id is read as Long.MIN_VALUE, the same marker used for "unknown".
				long userCloudId = users.isNull(2) ? Long.MIN_VALUE : users.getLong(2);

				// Because the query already filters on active, this branch is taken only for the
				// first row returned. Every later row goes to the else branch.
				if (active && selectedUserId == Long.MIN_VALUE) {
					Logger5.info("UpgradeV5", "using app user: id=%d cloudId=%d", userId, userCloudId);
					selectedUserId = userId;

					// The row is rewritten only when a cloud id is known and differs from the
					// stored one. For example, a stored 10 and a resolved 12 gives an update to
					// 12. A stored NULL (read as MIN_VALUE) with a known id is also updated.
					if (cloudUserId != Long.MIN_VALUE && userCloudId != cloudUserId) {
						ContentValues values = new ContentValues();
						values.put("app_user_cloud_id", cloudUserId);
						database.update(
							"app_users",
							values,
							"app_user_id=?",
							new String[] { String.valueOf(userId) }
						);
						Logger5.info("UpgradeV5", "updated app user: id=%d cloudId=%d", userId, cloudUserId);
					}
				} else {
					// Surplus active users lose their per-user database file, e.g. id 3 removes
					// "user-3.db". deleteDatabase returns false when the file does not exist, and
					// that result is only logged.
					String databaseFileName = getUserDatabaseName(userId);
					boolean deleted = context.deleteDatabase(databaseFileName);
					Logger5.warn("UpgradeV5", "delete database %s: %s", databaseFileName, deleted);
				}
			}
		} finally {
			users.close();
		}

		// Reached only when no active row existed. The new row is active, and its cloud id column
		// stays NULL when no id is known.
		if (selectedUserId == Long.MIN_VALUE) {
			ContentValues values = new ContentValues();
			if (cloudUserId != Long.MIN_VALUE) {
				values.put("app_user_cloud_id", cloudUserId);
			}
			values.put("app_user_active", 1);
			// insertOrThrow throws instead of returning -1, which aborts the caller's transaction.
			selectedUserId = database.insertOrThrow("app_users", null, values);
			Logger5.info("UpgradeV5", "created new app user: id=%d cloudId=%d", selectedUserId, cloudUserId);
		}

		// Removes every row except the selected one, inactive rows included, so exactly one row
		// remains. Only the extra active rows had their database files deleted above.
		int deletedUsers = database.delete(
			"app_users",
			"app_user_id!=?",
			new String[] { String.valueOf(selectedUserId) }
		);
		if (deletedUsers != 0) {
			Logger5.info("UpgradeV5", "deleted app users: %d", deletedUsers);
		}

		return selectedUserId;
	}

	/**
	 * Bundles the four credential values from ApiPrefs into a JSON object, encrypts it with the
	 * per-install secret, and writes it to the kept row. The stored values are then removed from
	 * ApiPrefs.
	 */
	public static void migrateCredentials(Context context, SQLiteDatabase database, long appUserId) {
		SharedPreferences preferences = context.getSharedPreferences("ApiPrefs", Context.MODE_PRIVATE);
		JsonObject credentials = new JsonObject();
		// A missing preference is passed to addProperty as null.
		credentials.addProperty("sessionKey", preferences.getString("sessionKey", null));
		credentials.addProperty("userPassword", preferences.getString("userPassword", null));
		credentials.addProperty("accessToken", preferences.getString("accessToken", null));
		credentials.addProperty("refreshToken", preferences.getString("refreshToken", null));

		// May create and persist a new secret the first time. That secret is the only key for
		// decrypting what is stored below.
		String appSecret = getAppSecret(context);
		ContentValues values = new ContentValues();
		values.put("app_user_credentials", encryptString(credentials.toString(), appSecret));
		// The "credentials is null" condition stops a repeated run from overwriting credentials
		// already stored on the row. In that case updated is 0.
		int updated = database.update(
			"app_users",
			values,
			"app_user_id=? and app_user_credentials is null",
			new String[] { String.valueOf(appUserId) }
		);
		Logger5.info("UpgradeV5", "migrated credentials: %d", updated);

		// The preference keys are removed even when updated is 0. A failed commit is only logged
		// and does not abort the migration.
		if (!preferences
			.edit()
			.remove("sessionKey")
			.remove("userPassword")
			.remove("accessToken")
			.remove("refreshToken")
			.commit()) {
			Logger5.warn("UpgradeV5", "unable to commit apiPrefs");
		}
	}

	/**
	 * Returns the per-install secret from the "app" preferences. On first use it generates a
	 * 20-character random one and stores it. A failed commit throws, so a secret that was never
	 * saved is never returned and used as a key.
	 */
	public static String getAppSecret(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		String appSecret = preferences.getString("appSecret", null);

		if (appSecret == null) {
			Logger5.info("UpgradeV5", "generating new app secret");
			appSecret = randomString(20);
			// commit writes synchronously and returns false on failure. Inside apply, the
			// exception rolls back the app.db transaction.
			if (!preferences.edit().putString("appSecret", appSecret).commit()) {
				throw new IllegalStateException();
			}
		}

		return appSecret;
	}

	/**
	 * Encrypts the UTF-8 bytes of value with a cipher derived from the UTF-8 bytes of key, and
	 * returns Base64 text. Base64.DEFAULT wraps long output with newlines and ends it with one.
	 * Checked crypto exceptions are rethrown unchecked.
	 */
	public static String encryptString(String value, String key) {
		try {
			Charset utf8 = StandardCharsets.UTF_8;
			Cipher cipher = createAesCipher(Cipher.ENCRYPT_MODE, key.getBytes(utf8));
			byte[] encrypted = cipher.doFinal(value.getBytes(utf8));
			return new String(Base64.encode(encrypted, Base64.DEFAULT), utf8);
		} catch (GeneralSecurityException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Hashes the key bytes with SHA-256 to get 32 bytes. Bytes 0–15 become an AES-128 key and
	 * bytes 16–31 the CBC IV. The same key string therefore always yields the same key and IV
	 * pair, and decryption must derive both the same way.
	 */
	public static Cipher createAesCipher(int mode, byte[] key) throws GeneralSecurityException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(key);
		byte[] digestBytes = digest.digest();
		// PKCS5 padding pads the input to a multiple of 16 bytes. For example, a 100-byte JSON
		// string encrypts to 112 bytes before Base64.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(
			mode,
			new SecretKeySpec(digestBytes, 0, 16, "AES"),
			new IvParameterSpec(digestBytes, 16, 16)
		);
		return cipher;
	}

	/**
	 * Builds a string of the given length from ALPHANUMERIC. Each character is drawn independently
	 * from SecureRandom with nextInt(62). A length of 0 gives an empty string.
	 */
	public static String randomString(int length) {
		StringBuilder value = new StringBuilder(length);
		Random random = new SecureRandom();

		for (int index = 0; index < length; index++) {
			value.append(ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)]);
		}

		return value.toString();
	}

	/**
	 * Tries three sources in order and returns the first usable cloud user id, or Long.MIN_VALUE
	 * if none is found. First is the long "userIdLong" in ApiPrefs, then the legacy string
	 * "userId" in ApiPrefs, then "lastUser" in MyPreferences.
	 */
	public static long getCloudUserId(Context context) {
		SharedPreferences apiPreferences = context.getSharedPreferences("ApiPrefs", Context.MODE_PRIVATE);
		// The MIN_VALUE default doubles as "absent", so a stored MIN_VALUE is treated as missing.
		long cloudUserId = apiPreferences.getLong("userIdLong", Long.MIN_VALUE);

		if (cloudUserId != Long.MIN_VALUE) {
			Logger5.info("UpgradeV5", "using api user cloud id: %d", cloudUserId);
			return cloudUserId;
		}

		// The legacy string is parsed. On success it is rewritten as userIdLong and removed, so
		// the next call returns at the first step. For example, "42" becomes userIdLong=42. The
		// commit result is only logged.
		String oldUserId = apiPreferences.getString("userId", null);
		if (!TextUtils.isEmpty(oldUserId)) {
			try {
				cloudUserId = Long.parseLong(oldUserId);
				boolean committed = apiPreferences
					.edit()
					.putLong("userIdLong", cloudUserId)
					.remove("userId")
					.commit();
				Logger5.info("UpgradeV5", "using old api user cloud id: %s commit=%s", cloudUserId, committed);
				// On NumberFormatException the legacy key is left untouched and the lookup falls
				// through to MyPreferences.
				return cloudUserId;
			} catch (NumberFormatException exception) {
				// Continue with another source.
			}
		}

		SharedPreferences preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		String lastUser = preferences.getString("lastUser", null);
		// The digits-only check stops signs, spaces and other non-digit text from reaching
		// parseLong. This value is read but not migrated into ApiPrefs.
		if (!TextUtils.isEmpty(lastUser) && TextUtils.isDigitsOnly(lastUser)) {
			cloudUserId = Long.parseLong(lastUser);
			Logger5.info("UpgradeV5", "using last user cloud id: %d", cloudUserId);
			return cloudUserId;
		}

		Logger5.info("UpgradeV5", "can't find user cloud id");
		// Callers use this marker to skip cloud-id updates: no row update in resolveAppUser and no
		// new cloud id column value on insert.
		return Long.MIN_VALUE;
	}

	public static String getUserDatabaseName(long appUserId) {
		// Locale.ROOT keeps the digits ASCII whatever the device locale. For example, 7 gives
		// "user-7.db" and Long.MIN_VALUE gives "user--9223372036854775808.db".
		return String.format(Locale.ROOT, "user-%d.db", appUserId);
	}

	/**
	 * Must run after apply has set appUserId and cloudUserId. Otherwise it opens the file named
	 * for Long.MIN_VALUE.
	 */
	public final void migrateUserDatabase(Context context) {
		SQLiteOpenHelper userDatabaseHelper = createUserDatabaseHelper(context, appUserId);
		// Opening with the version-17 helper creates the full schema, or runs onUpgrade before the
		// transaction begins.
		SQLiteDatabase userDatabase = userDatabaseHelper.getWritableDatabase();
		userDatabase.beginTransaction();
		try {
			// Stamping version 1 makes the next version-17 open call onUpgrade with oldVersion 1.
			// Since this database already has media_item_is_loaded by then, that call returns at
			// its first check.
			userDatabase.setVersion(1);
			// The reassignment shares this transaction, so it only persists together with the
			// version stamp.
			detachUserData(userDatabase, cloudUserId);
			userDatabase.setTransactionSuccessful();
		} finally {
			userDatabase.endTransaction();
			userDatabaseHelper.close();
		}
	}

	/**
	 * Helper for app.db at version 2. onCreate builds app_users with every column. onUpgrade only
	 * adds the upload-prefs column when it is absent, so running it on any older version is
	 * idempotent.
	 */
	public static SQLiteOpenHelper createAppDatabaseHelper(Context context) {
		return new SQLiteOpenHelper(context, "app.db", null, 2) {
			@Override
			public void onCreate(SQLiteDatabase database) {
				database.execSQL("create table app_users (app_user_id INTEGER PRIMARY KEY AUTOINCREMENT, app_user_active INTEGER NOT NULL DEFAULT 0, app_user_cloud_id INTEGER, app_user_account_type INTEGER NOT NULL DEFAULT 0, app_user_first_name TEXT, app_user_last_name TEXT, app_user_email TEXT, app_user_credentials TEXT, app_user_upload_prefs TEXT, app_user_preferences TEXT)");
			}

			@Override
			public void onOpen(SQLiteDatabase database) {
				database.enableWriteAheadLogging();
				database.execSQL("PRAGMA foreign_keys=ON");
			}

			@Override
			public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
				// The column check, not oldVersion, decides whether to alter. This makes the step
				// safe when apply has re-stamped an already-upgraded file as version 1.
				if (!DbSchema.hasColumn(database, "app_users", "app_user_upload_prefs")) {
					database.execSQL("alter table app_users add column app_user_upload_prefs text");
				}
			}
		};
	}

	/**
	 * Helper for one user's database at version 17. onCreate builds the complete current schema.
	 * onUpgrade applies numbered steps in order, each skipped when oldVersion is already past it
	 * or its table or column already exists.
	 */
	public static SQLiteOpenHelper createUserDatabaseHelper(Context context, long appUserId) {
		String databaseFileName = getUserDatabaseName(appUserId);
		return new SQLiteOpenHelper(context, databaseFileName, null, 17) {
			@Override
			public void onCreate(SQLiteDatabase database) {
				// local_items references local_folders and media_items references local_items, so
				// these tables are created in dependency order.
				database.execSQL("create table local_folders (local_folder_id INTEGER PRIMARY KEY AUTOINCREMENT, local_folder_local_path TEXT NOT NULL UNIQUE, local_folder_name TEXT, local_folder_sync_enabled INTEGER NOT NULL DEFAULT 0)");
				database.execSQL("create table local_items (local_item_id INTEGER PRIMARY KEY AUTOINCREMENT, local_item_local_id INTEGER NOT NULL UNIQUE, local_item_desired_state INTEGER NOT NULL DEFAULT 0, local_item_local_folder_id INTEGER NOT NULL REFERENCES local_folders (local_folder_id) ON DELETE CASCADE, local_item_exclude_from_auto_upload INTEGER NOT NULL DEFAULT 0, local_item_media_type INTEGER NOT NULL DEFAULT 0, local_item_notified INTEGER NOT NULL DEFAULT 0, local_item_file_name TEXT, local_item_file_size INTEGER NOT NULL DEFAULT 0, local_item_file_hash TEXT, local_item_file_path TEXT, local_item_favorite INTEGER NOT NULL DEFAULT 0, local_item_added_on INTEGER NOT NULL DEFAULT 0, local_item_encoded_on INTEGER NOT NULL DEFAULT 0, local_item_width INTEGER NOT NULL DEFAULT 0, local_item_height INTEGER NOT NULL DEFAULT 0, local_item_duration INTEGER NOT NULL DEFAULT 0, local_item_latitude REAL, local_item_longitude REAL)");
				database.execSQL("create table media_items (media_item_id INTEGER PRIMARY KEY AUTOINCREMENT, media_item_cloud_id INTEGER UNIQUE, media_item_desired_state INTEGER NOT NULL DEFAULT 0, media_item_sync_info INTEGER NOT NULL DEFAULT 0, media_item_owner_id INTEGER, media_item_media_type INTEGER NOT NULL DEFAULT 0, media_item_is_loaded INTEGER NOT NULL DEFAULT 0, media_item_local_item_id INTEGER REFERENCES local_items (local_item_id) ON DELETE SET NULL, media_item_auto_upload INTEGER NOT NULL DEFAULT 0, media_item_sync_enabled INTEGER NOT NULL DEFAULT 0, media_item_file_name TEXT, media_item_file_size INTEGER NOT NULL DEFAULT 0, media_item_file_hash TEXT, media_item_local_file_path TEXT, media_item_caption TEXT, media_item_sync_caption INTEGER NOT NULL DEFAULT 0, media_item_favorite INTEGER NOT NULL DEFAULT 0, media_item_sync_favorite INTEGER NOT NULL DEFAULT 0, media_item_encoded_on INTEGER NOT NULL DEFAULT 0, media_item_uploaded_on INTEGER NOT NULL DEFAULT 0, media_item_width INTEGER NOT NULL DEFAULT 0, media_item_height INTEGER NOT NULL DEFAULT 0, media_item_thumbnail_medium_url TEXT, media_item_thumbnail_large_url TEXT, media_item_thumbnail_x_large_url TEXT, media_item_streamable_status INTEGER NOT NULL DEFAULT 0, media_item_adaptive_hls_stream_url TEXT, media_item_hls_stream_url TEXT, media_item_dash_stream_url TEXT, media_item_segmented_upload_id INTEGER, media_item_segmented_upload_progress INTEGER NOT NULL DEFAULT 0, media_item_upload_duration INTEGER NOT NULL DEFAULT 0, media_item_upload_error_counter INTEGER NOT NULL DEFAULT 0, media_item_upload_failed_at INTEGER NOT NULL DEFAULT 0, media_item_duration INTEGER NOT NULL DEFAULT 0, media_item_bitrate INTEGER NOT NULL DEFAULT 0, media_item_latitude REAL, media_item_longitude REAL," +
					"media_item_camera_model TEXT," +
					"media_item_camera_manufacturer TEXT," +
					"media_item_camera_lens TEXT," +
					"media_item_camera_exp_time TEXT," +
					"media_item_camera_f_number TEXT," +
					"media_item_camera_iso TEXT," +
					"media_item_camera_white_balance TEXT," +
					"media_item_camera_focal_length TEXT," +
					"media_item_camera_flash TEXT," +
					"media_item_camera_orientation INTEGER NOT NULL DEFAULT 0," +
					"media_item_camera_metering_mode TEXT," +
					"media_item_slowmo_start INTEGER," +
					"media_item_slowmo_end INTEGER)");
				database.execSQL("create table collections (_id INTEGER PRIMARY KEY AUTOINCREMENT, cloud_id INTEGER UNIQUE, local_id INTEGER UNIQUE, name TEXT NOT NULL, created_on INTEGER NOT NULL DEFAULT 0, videos_count INTEGER NOT NULL DEFAULT 0, photos_count INTEGER NOT NULL DEFAULT 0, total_count INTEGER NOT NULL DEFAULT 0, local_path TEXT, state INTEGER NOT NULL DEFAULT 0)");
				database.execSQL("create table collection_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, cloud_id INTEGER UNIQUE, collection_id INTEGER NOT NULL REFERENCES collections(_id) ON DELETE CASCADE, media_item_id INTEGER NOT NULL REFERENCES media_items (media_item_id) ON DELETE CASCADE, added_to_collection_on INTEGER NOT NULL DEFAULT 0, state INTEGER NOT NULL DEFAULT 0)");
				database.execSQL("create table mi_drives (mi_drive_id INTEGER PRIMARY KEY AUTOINCREMENT, mi_drive_cloud_id INTEGER NOT NULL UNIQUE, mi_drive_desired_state INTEGER NOT NULL DEFAULT 0, mi_drive_sync_info INTEGER NOT NULL DEFAULT 0, mi_drive_owner_id INTEGER, mi_drive_name TEXT, mi_drive_sync_name INTEGER NOT NULL DEFAULT 0, mi_drive_created_on INTEGER NOT NULL DEFAULT 0, mi_drive_total_count INTEGER NOT NULL DEFAULT 0, mi_drive_photo_count INTEGER NOT NULL DEFAULT 0, mi_drive_video_count INTEGER NOT NULL DEFAULT 0, mi_drive_sort_type INTEGER NOT NULL DEFAULT 0, mi_drive_columns_count INTEGER NOT NULL DEFAULT 0, mi_drive_cover_medium_url TEXT, mi_drive_cover_large_url TEXT, mi_drive_invite_key TEXT, mi_drive_items_loaded INTEGER NOT NULL DEFAULT 0,"
					+ "mi_drive_unseen_comments INTEGER NOT NULL DEFAULT 0,"
					+ "mi_drive_locally_viewed_comments INTEGER NOT NULL DEFAULT 0,"
					+ "mi_drive_sync_comments_access_info INTEGER NOT NULL DEFAULT 0,"
					+ "mi_drive_comments_receive_time INTEGER," +
					"mi_drive_unseen_items INTEGER NOT NULL DEFAULT 0," +
					"mi_drive_locally_viewed_items INTEGER NOT NULL DEFAULT 0," +
					"mi_drive_sync_items_access_info INTEGER NOT NULL DEFAULT 0,"
					+ "mi_drive_items_receive_time INTEGER)");
				database.execSQL("create table mi_drive_pages (mi_drive_page_id INTEGER PRIMARY KEY AUTOINCREMENT, mi_drive_page_mi_drive_id INTEGER NOT NULL REFERENCES mi_drives (mi_drive_id) ON DELETE CASCADE, mi_drive_page_cloud_id TEXT, mi_drive_page_position INTEGER NOT NULL DEFAULT 0, mi_drive_page_name TEXT, mi_drive_page_loaded INTEGER NOT NULL DEFAULT 0, mi_drive_page_version INTEGER NOT NULL DEFAULT 0, mi_drive_page_sync_info INTEGER NOT NULL DEFAULT 0, mi_drive_page_pending_delete INTEGER NOT NULL DEFAULT 0)");
				database.execSQL("create table mi_drive_items (mi_drive_item_id INTEGER PRIMARY KEY AUTOINCREMENT, mi_drive_item_mi_drive_id INTEGER NOT NULL REFERENCES mi_drives (mi_drive_id) ON DELETE CASCADE, mi_drive_item_cloud_id TEXT, mi_drive_item_collection_item_id INTEGER, mi_drive_item_desired_state INTEGER NOT NULL DEFAULT 0, mi_drive_item_type INTEGER NOT NULL DEFAULT 0, mi_drive_item_index INTEGER NOT NULL DEFAULT 0, mi_drive_item_page INTEGER NOT NULL DEFAULT 0, mi_drive_item_column INTEGER NOT NULL DEFAULT 0, mi_drive_item_position INTEGER NOT NULL DEFAULT 0, mi_drive_item_width INTEGER NOT NULL DEFAULT 0, mi_drive_item_title TEXT, mi_drive_item_text TEXT, mi_drive_item_sync_comments_access_info INTEGER NOT NULL DEFAULT 0,"
					+ "mi_drive_item_sync_text INTEGER NOT NULL DEFAULT 0,"
					+ "mi_drive_item_is_new INTEGER NOT NULL DEFAULT 0,"
					+ "mi_drive_item_media_item_id INTEGER REFERENCES media_items (media_item_id) ON DELETE CASCADE, UNIQUE (mi_drive_item_mi_drive_id,mi_drive_item_cloud_id))");
				database.execSQL("create table mi_drive_members (mi_drive_member_id INTEGER PRIMARY KEY AUTOINCREMENT, mi_drive_member_mi_drive_id INTEGER NOT NULL REFERENCES mi_drives (mi_drive_id) ON DELETE CASCADE, mi_drive_member_cloud_id INTEGER NOT NULL, mi_drive_member_user_id INTEGER, mi_drive_member_display_name TEXT, mi_drive_member_avatar_id INTEGER, mi_drive_member_avatar_url TEXT, mi_drive_member_accepted_on INTEGER NOT NULL DEFAULT 0, mi_drive_member_last_access INTEGER NOT NULL DEFAULT 0, UNIQUE (mi_drive_member_mi_drive_id,mi_drive_member_cloud_id))");
				database.execSQL("create table mi_drive_comments (mi_drive_comment_id INTEGER PRIMARY KEY AUTOINCREMENT, mi_drive_comment_mi_drive_id INTEGER NOT NULL REFERENCES mi_drives (mi_drive_id) ON DELETE CASCADE, mi_drive_comment_cloud_id INTEGER, mi_drive_comment_desired_state INTEGER NOT NULL DEFAULT 0, mi_drive_comment_user_id INTEGER, mi_drive_comment_media_item_id INTEGER REFERENCES media_items (media_item_id) ON DELETE SET NULL, mi_drive_comment_message TEXT, mi_drive_comment_sync_message INTEGER NOT NULL DEFAULT 0, mi_drive_comment_created_on INTEGER NOT NULL DEFAULT 0, mi_drive_comment_modified_on INTEGER NOT NULL DEFAULT 0, mi_drive_comment_is_new INTEGER NOT NULL DEFAULT 0, UNIQUE (mi_drive_comment_mi_drive_id,mi_drive_comment_cloud_id))");
				database.execSQL("create table tags (tag_id INTEGER PRIMARY KEY AUTOINCREMENT, tag_cloud_id INTEGER UNIQUE, tag_desired_state INTEGER NOT NULL DEFAULT 0, tag_name TEXT NOT NULL, tag_sync_name INTEGER NOT NULL DEFAULT 0, tag_normalized_name TEXT NOT NULL, tag_items_count INTEGER NOT NULL DEFAULT 0, tag_type INTEGER NOT NULL DEFAULT 0, tag_latitude REAL, tag_longitude REAL, tag_cover_small_url TEXT, tag_cover_medium_url TEXT, tag_cover_large_url TEXT)");
				database.execSQL("create table media_item_tags (media_item_tag_id INTEGER PRIMARY KEY AUTOINCREMENT, media_item_tag_media_item_id INTEGER NOT NULL REFERENCES media_items (media_item_id) ON DELETE CASCADE, media_item_tag_tag_id INTEGER NOT NULL REFERENCES tags (tag_id) ON DELETE CASCADE, media_item_tag_has_cloud_copy INTEGER NOT NULL DEFAULT 0, media_item_tag_desired_state INTEGER NOT NULL DEFAULT 0, UNIQUE (media_item_tag_media_item_id,media_item_tag_tag_id))");
				database.execSQL("create table mi_drive_tags (mi_drive_tag_id INTEGER PRIMARY KEY AUTOINCREMENT, mi_drive_tag_mi_drive_id INTEGER NOT NULL REFERENCES mi_drives (mi_drive_id) ON DELETE CASCADE, mi_drive_tag_has_cloud_copy INTEGER NOT NULL DEFAULT 0, mi_drive_tag_desired_state INTEGER NOT NULL DEFAULT 0, mi_drive_tag_normalized_name TEXT NOT NULL, mi_drive_tag_name TEXT NOT NULL, UNIQUE (mi_drive_tag_mi_drive_id,mi_drive_tag_normalized_name))");
				database.execSQL("create table load_counter (load_counter_id INTEGER PRIMARY KEY AUTOINCREMENT, load_counter_loaded_photos INTEGER NOT NULL DEFAULT 0, load_counter_loaded_videos INTEGER NOT NULL DEFAULT 0)");
				database.execSQL("create table recent_uploads (recent_upload_id INTEGER PRIMARY KEY AUTOINCREMENT, recent_upload_media_item_id INTEGER REFERENCES media_items (media_item_id) ON DELETE SET NULL, recent_upload_local_item_id INTEGER REFERENCES local_items (local_item_id) ON DELETE SET NULL, recent_upload_file_name TEXT, recent_upload_file_size INTEGER NOT NULL DEFAULT 0, recent_upload_finished_on INTEGER NOT NULL DEFAULT 0, recent_upload_status INTEGER NOT NULL DEFAULT 0, recent_upload_status_code INTEGER NOT NULL DEFAULT 0)");
				// mi_drive_item_index is the same index name that the version-5 upgrade step
				// creates, so fresh and upgraded files end with matching indexes.
				database.execSQL("create index mi_drive_item_index ON mi_drive_items (mi_drive_item_mi_drive_id,mi_drive_item_index)");
				database.execSQL("create index tag_normalized_name ON tags (tag_normalized_name)");
				database.execSQL("create index recent_upload_finished_on ON recent_uploads (recent_upload_finished_on)");
				database.execSQL("CREATE TABLE device_folders (device_folder_id INTEGER PRIMARY KEY AUTOINCREMENT, device_folder_cloud_id INTEGER, device_folder_local_folder_id INTEGER REFERENCES local_folders (local_folder_id) ON DELETE SET NULL,device_folder_local_path TEXT, device_folder_name TEXT, device_folder_local_photo_count INTEGER NOT NULL DEFAULT 0, device_folder_local_video_count INTEGER NOT NULL DEFAULT 0, device_folder_cloud_photo_count INTEGER NOT NULL DEFAULT 0, device_folder_cloud_video_count INTEGER NOT NULL DEFAULT 0, device_folder_created_on INTEGER NOT NULL DEFAULT 0, device_folder_state INTEGER NOT NULL DEFAULT 0)");
				database.execSQL("CREATE TABLE device_folder_items (device_folder_item_id INTEGER PRIMARY KEY AUTOINCREMENT, device_folder_item_cloud_id INTEGER, device_folder_item_media_item_id INTEGER NOT NULL REFERENCES media_items (media_item_id) ON DELETE CASCADE, device_folder_item_device_folder_id INTEGER NOT NULL REFERENCES device_folders (device_folder_id) ON DELETE CASCADE, device_folder_item_added_on INTEGER NOT NULL DEFAULT 0, device_folder_item_state INTEGER NOT NULL DEFAULT 0)");
			}

			@Override
			public void onOpen(SQLiteDatabase database) {
				database.enableWriteAheadLogging();
				database.execSQL("PRAGMA foreign_keys=ON");
			}

			@Override
			public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
				// A version-1 file that already has media_item_is_loaded skips every step below
				// and is only bumped to 17. This covers a file that migrateUserDatabase opened at
				// 17 and then stamped as 1.
				if (oldVersion == 1 && DbSchema.hasColumn(database, "media_items", "media_item_is_loaded")) {
					return;
				}

				// Version-2 step. It adds the load counter table and the loaded flag, derived from
				// the media type. For example, type 2 gives is_loaded 1. Type -1 gives 0 and is
				// then normalised to type 0.
				if (oldVersion < 2 && !DbSchema.hasTable(database, "load_counter")) {
					database.execSQL("CREATE TABLE load_counter (load_counter_id INTEGER PRIMARY KEY AUTOINCREMENT, load_counter_loaded_photos INTEGER NOT NULL DEFAULT 0, load_counter_loaded_videos INTEGER NOT NULL DEFAULT 0)");
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_is_loaded INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_position_in_stacks INTEGER NOT NULL DEFAULT 0");
					database.execSQL("UPDATE media_items SET media_item_is_loaded=(media_item_media_type>0)");
					database.execSQL("UPDATE media_items SET media_item_media_type=0 WHERE media_item_media_type=-1");
				}

				// Version-3 step. It creates the local folder and item tables before media_items
				// gets its reference column to local_items.
				if (oldVersion < 3 && !DbSchema.hasTable(database, "local_folders")) {
					database.execSQL("CREATE TABLE local_folders (local_folder_id INTEGER PRIMARY KEY AUTOINCREMENT, local_folder_local_path TEXT NOT NULL UNIQUE, local_folder_name TEXT, local_folder_sync_enabled INTEGER NOT NULL DEFAULT 0)");
					database.execSQL("CREATE TABLE local_items (local_item_id INTEGER PRIMARY KEY AUTOINCREMENT, local_item_local_id INTEGER NOT NULL UNIQUE, local_item_desired_state INTEGER NOT NULL DEFAULT 0, local_item_local_folder_id INTEGER NOT NULL REFERENCES local_folders (local_folder_id) ON DELETE CASCADE, local_item_exclude_from_auto_upload INTEGER NOT NULL DEFAULT 0, local_item_media_type INTEGER NOT NULL DEFAULT 0, local_item_file_name TEXT, local_item_file_size INTEGER NOT NULL DEFAULT 0, local_item_file_hash TEXT, local_item_file_path TEXT, local_item_favorite INTEGER NOT NULL DEFAULT 0, local_item_added_on INTEGER NOT NULL DEFAULT 0, local_item_encoded_on INTEGER NOT NULL DEFAULT 0, local_item_width INTEGER NOT NULL DEFAULT 0, local_item_height INTEGER NOT NULL DEFAULT 0, local_item_duration INTEGER NOT NULL DEFAULT 0, local_item_latitude REAL, local_item_longitude REAL)");
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_local_item_id INTEGER REFERENCES local_items (local_item_id) ON DELETE SET NULL");
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_auto_upload INTEGER NOT NULL DEFAULT 0");
				}

				// Version-4 step. The check looks only at the small cover column, and all four
				// cover columns are added together.
				if (oldVersion < 4 && !DbSchema.hasColumn(database, "tags", "tag_cover_small_url")) {
					database.execSQL("ALTER TABLE tags ADD COLUMN tag_cover_small_url TEXT");
					database.execSQL("ALTER TABLE tags ADD COLUMN tag_cover_medium_url TEXT");
					database.execSQL("ALTER TABLE tags ADD COLUMN tag_cover_large_url TEXT");
					database.execSQL("ALTER TABLE tags ADD COLUMN tag_cover_key TEXT");
				}

				// Version-5 step. mi_drive_item_index is first filled from mi_drive_item_position.
				// The orig_* columns then snapshot index, page, column, position and width, so
				// orig_index ends up equal to the old position. The position index is dropped and
				// replaced by one on (drive id, index).
				if (oldVersion < 5 && !DbSchema.hasColumn(database, "mi_drive_items", "mi_drive_item_sync_text")) {
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_sync_text INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drives ADD COLUMN mi_drive_sync_layout INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_sync_layout INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drive_pages ADD COLUMN mi_drive_page_version INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_index INTEGER NOT NULL DEFAULT 0");
					database.execSQL("UPDATE mi_drive_items SET mi_drive_item_index=mi_drive_item_position");
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_orig_index INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_orig_page INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_orig_column INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_orig_position INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_orig_width INTEGER NOT NULL DEFAULT 0");
					database.execSQL("UPDATE mi_drive_items SET mi_drive_item_orig_index=mi_drive_item_index");
					database.execSQL("UPDATE mi_drive_items SET mi_drive_item_orig_page=mi_drive_item_page");
					database.execSQL("UPDATE mi_drive_items SET mi_drive_item_orig_column=mi_drive_item_column");
					database.execSQL("UPDATE mi_drive_items SET mi_drive_item_orig_position=mi_drive_item_position");
					database.execSQL("UPDATE mi_drive_items SET mi_drive_item_orig_width=mi_drive_item_width");
					database.execSQL("DROP INDEX mi_drive_item_position");
					database.execSQL("CREATE INDEX mi_drive_item_index ON mi_drive_items (mi_drive_item_mi_drive_id,mi_drive_item_index)");
				}

				// Version-6 step. It adds the page sync-state and pending-delete columns together.
				if (oldVersion < 6 && !DbSchema.hasColumn(database, "mi_drive_pages", "mi_drive_page_sync_info")) {
					database.execSQL("ALTER TABLE mi_drive_pages ADD COLUMN mi_drive_page_sync_info INTEGER NOT NULL DEFAULT 0");
					database.execSQL("ALTER TABLE mi_drive_pages ADD COLUMN mi_drive_page_pending_delete INTEGER NOT NULL DEFAULT 0");
				}

				// Version-7 step. It creates recent_uploads without the local item column, which
				// the version-9 step adds.
				if (oldVersion < 7 && !DbSchema.hasTable(database, "recent_uploads")) {
					database.execSQL("CREATE TABLE recent_uploads (recent_upload_id INTEGER PRIMARY KEY AUTOINCREMENT, recent_upload_media_item_id INTEGER REFERENCES media_items (media_item_id) ON DELETE SET NULL, recent_upload_file_name TEXT, recent_upload_file_size INTEGER NOT NULL DEFAULT 0, recent_upload_finished_on INTEGER NOT NULL DEFAULT 0, recent_upload_status INTEGER NOT NULL DEFAULT 0, recent_upload_status_code INTEGER NOT NULL DEFAULT 0)");
					database.execSQL("CREATE INDEX recent_upload_finished_on ON recent_uploads (recent_upload_finished_on)");
				}

				// Version-8 to version-11 steps each add columns only when the checked column is
				// missing.
				if (oldVersion < 8 && !DbSchema.hasColumn(database, "mi_drive_items", "mi_drive_item_type")) {
					database.execSQL("ALTER TABLE mi_drive_items ADD COLUMN mi_drive_item_type INTEGER NOT NULL DEFAULT 0");
				}

				if (oldVersion < 9 && !DbSchema.hasColumn(database, "recent_uploads", "recent_upload_local_item_id")) {
					database.execSQL("ALTER TABLE recent_uploads ADD COLUMN recent_upload_local_item_id INTEGER REFERENCES local_items (local_item_id) ON DELETE SET NULL");
				}

				if (oldVersion < 10 && !DbSchema.hasColumn(database, "media_items", "media_item_upload_error_counter")) {
					database.execSQL("alter table media_items add column media_item_upload_error_counter integer not null default 0");
					database.execSQL("alter table media_items add column media_item_upload_failed_at integer not null default 0");
				}

				if (oldVersion < 11 && !DbSchema.hasColumn(database, "local_items", "local_item_notified")) {
					database.execSQL("alter table local_items add column local_item_notified integer not null default 0");
				}

				// Version-12 step. It has no presence check and rebuilds mi_drive_pages by copying
				// every row, ids included, into a freshly declared table and swapping names. This
				// runs for every database older than 12.
				if (oldVersion < 12) {
					database.execSQL("CREATE TABLE tmp (mi_drive_page_id INTEGER PRIMARY KEY AUTOINCREMENT, mi_drive_page_mi_drive_id INTEGER NOT NULL REFERENCES mi_drives (mi_drive_id) ON DELETE CASCADE, mi_drive_page_cloud_id TEXT, mi_drive_page_position INTEGER NOT NULL DEFAULT 0, mi_drive_page_name TEXT, mi_drive_page_loaded INTEGER NOT NULL DEFAULT 0, mi_drive_page_version INTEGER NOT NULL DEFAULT 0, mi_drive_page_sync_info INTEGER NOT NULL DEFAULT 0, mi_drive_page_pending_delete INTEGER NOT NULL DEFAULT 0)");
					database.execSQL("INSERT INTO tmp (mi_drive_page_id, mi_drive_page_mi_drive_id, mi_drive_page_cloud_id, mi_drive_page_position, mi_drive_page_name, mi_drive_page_loaded, mi_drive_page_version, mi_drive_page_sync_info, mi_drive_page_pending_delete) SELECT mi_drive_page_id, mi_drive_page_mi_drive_id, mi_drive_page_cloud_id, mi_drive_page_position, mi_drive_page_name, mi_drive_page_loaded, mi_drive_page_version, mi_drive_page_sync_info, mi_drive_page_pending_delete FROM mi_drive_pages");
					database.execSQL("DROP TABLE mi_drive_pages");
					database.execSQL("ALTER TABLE tmp RENAME TO mi_drive_pages");
				}

				// Version-13 step. It creates collections before collection_items, which
				// references it with cascading deletes.
				if (oldVersion < 13 && !DbSchema.hasTable(database, "collections")) {
					database.execSQL("CREATE TABLE collections (_id              INTEGER PRIMARY KEY AUTOINCREMENT, cloud_id         INTEGER UNIQUE, local_id         INTEGER UNIQUE, name             TEXT NOT NULL, created_on       INTEGER NOT NULL DEFAULT 0, videos_count     INTEGER NOT NULL DEFAULT 0, photos_count     INTEGER NOT NULL DEFAULT 0, total_count      INTEGER NOT NULL DEFAULT 0, local_path       TEXT, state            INTEGER NOT NULL DEFAULT 0)");
					database.execSQL("CREATE TABLE collection_items ( _id                      INTEGER PRIMARY KEY AUTOINCREMENT, cloud_id                 INTEGER UNIQUE, collection_id            INTEGER NOT NULL                          REFERENCES collections(_id)                          ON DELETE CASCADE, media_item_id            INTEGER NOT NULL                          REFERENCES media_items(media_item_id)                          ON DELETE CASCADE, added_to_collection_on   INTEGER NOT NULL DEFAULT 0, state                    INTEGER NOT NULL DEFAULT 0)");
				}

				// Version-14 to version-16 steps add streaming status, upload duration and the
				// slow-motion range columns when missing.
				if (oldVersion < 14 && !DbSchema.hasColumn(database, "media_items", "media_item_streamable_status")) {
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_streamable_status INTEGER NOT NULL DEFAULT 0");
				}

				if (oldVersion < 15 && !DbSchema.hasColumn(database, "media_items", "media_item_upload_duration")) {
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_upload_duration INTEGER NOT NULL DEFAULT 0");
				}

				if (oldVersion < 16 && !DbSchema.hasColumn(database, "media_items", "media_item_slowmo_start")) {
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_slowmo_start INTEGER");
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_slowmo_end INTEGER");
				}

				// Version-17 step. It creates the device folder tables, and marks every existing
				// media item sync-enabled. It inserts one media_items row per local item not yet
				// linked, with owner -1, desired state 1, sync disabled and loaded. It then
				// creates one device folder per local folder, with state 2 when sync is off and
				// 290 otherwise.
				if (oldVersion < 17 & !DbSchema.hasTable(database, "device_folders")) {
					database.execSQL("CREATE TABLE device_folders (device_folder_id                    INTEGER PRIMARY KEY AUTOINCREMENT, device_folder_cloud_id              INTEGER, device_folder_local_folder_id       INTEGER REFERENCES local_folders (local_folder_id) ON DELETE SET NULL, device_folder_local_path            TEXT, device_folder_name                  TEXT, device_folder_local_photo_count     INTEGER NOT NULL DEFAULT 0, device_folder_local_video_count     INTEGER NOT NULL DEFAULT 0, device_folder_cloud_photo_count     INTEGER NOT NULL DEFAULT 0, device_folder_cloud_video_count     INTEGER NOT NULL DEFAULT 0, device_folder_created_on            INTEGER NOT NULL DEFAULT 0, device_folder_state                 INTEGER NOT NULL DEFAULT 0)");
					database.execSQL("CREATE TABLE device_folder_items (device_folder_item_id               INTEGER PRIMARY KEY AUTOINCREMENT, device_folder_item_cloud_id         INTEGER, device_folder_item_media_item_id    INTEGER NOT NULL REFERENCES media_items (media_item_id) ON DELETE CASCADE, device_folder_item_device_folder_id INTEGER NOT NULL REFERENCES device_folders (device_folder_id) ON DELETE CASCADE, device_folder_item_added_on         INTEGER NOT NULL DEFAULT 0, device_folder_item_state            INTEGER NOT NULL DEFAULT 0)");
					database.execSQL("ALTER TABLE media_items ADD COLUMN media_item_sync_enabled INTEGER NOT NULL DEFAULT 0");
					database.execSQL("UPDATE media_items SET media_item_sync_enabled=1");
					database.execSQL("INSERT INTO media_items (media_item_local_item_id,media_item_media_type,media_item_file_name,media_item_file_size,media_item_encoded_on,media_item_width,media_item_height,media_item_duration,media_item_latitude,media_item_longitude,media_item_owner_id,media_item_desired_state,media_item_sync_enabled,media_item_is_loaded) SELECT local_item_id,local_item_media_type,local_item_file_name,local_item_file_size,local_item_encoded_on,local_item_width,local_item_height,local_item_duration,local_item_latitude,local_item_longitude,-1,1,0,1 FROM local_items where local_item_id not in (select media_item_local_item_id from media_items where media_item_local_item_id is not null)");
					database.execSQL("INSERT INTO device_folders (device_folder_local_folder_id,device_folder_local_path,device_folder_name,device_folder_state) SELECT local_folder_id,local_folder_local_path,local_folder_name,CASE local_folder_sync_enabled WHEN 0 THEN 2 ELSE 290 END FROM local_folders");
				}
			}
		};
	}

	/**
	 * Sets every owner or user column equal to cloudUserId to -1 in media items, drives, drive
	 * members and drive comments. The id is spliced in as a decimal literal, e.g. 42 gives "where
	 * media_item_owner_id=42". Rows with other ids are left unchanged.
	 */
	public static void detachUserData(SQLiteDatabase database, long cloudUserId) {
		database.execSQL("update media_items set media_item_owner_id=-1 where media_item_owner_id=" + cloudUserId);
		database.execSQL("update mi_drives set mi_drive_owner_id=-1 where mi_drive_owner_id=" + cloudUserId);
		database.execSQL("update mi_drive_members set mi_drive_member_user_id=-1 where mi_drive_member_user_id=" + cloudUserId);
		database.execSQL("update mi_drive_comments set mi_drive_comment_user_id=-1 where mi_drive_comment_user_id=" + cloudUserId);
	}
}
