/*
 * Serves the "com.brirotix.orbic" content authority. query, getType and openAssetFile first ask
 * the three UriRouter tables, which onCreate fills from the registries and which only know paths
 * under "u/-/" or "u/{number}/". When none of them matches, they fall back to the static
 * uriMatcher codes. Those codes lead either to files (support bundles, attachments, a media item's
 * file), described by a one-row MatrixCursor or opened read-only, or to a table or join from
 * getTable filtered by applySelection. insert, update and delete only accept media item URIs,
 * checked by matchesPath; they write through getDbHelper's current database and then notify media
 * item observers.
 */
package com.brirotix.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.brirotix.app.App;
import com.brirotix.sync.contract.SuggestionUris;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.TitleFormatter;
import unnamed.SqlQueryBuilder;
import unnamed.AssetOpener;
import unnamed.FileIdColumn;
import unnamed.TagTable;
import unnamed.CursorSource;
import unnamed.SupportFiles;
import unnamed.SupportBundleCollector;
import unnamed.SecondaryRoutes;
import unnamed.AuxiliaryRoutes;
import unnamed.ObjectUtils;
import unnamed.Utilities;
import unnamed.SharingTargetsQuery;
import unnamed.ProviderRegistry;
import unnamed.PrimaryRoutes;
import unnamed.MediaItemQueries;
import unnamed.SyncManager;
import unnamed.SupplementalRoutes;
import unnamed.AssetsProvider;
import unnamed.StringUtils;
import unnamed.UriQueryParams;
import unnamed.DriveTagUris;
import unnamed.AudioSessionStore;
import unnamed.Logger3;

/**
 * Its only per-instance state is the three routers. Database handles are looked up anew through
 * getDbHelper on every call rather than held in a field.
 */
public class MMContentProvider extends ContentProvider {

    private static final String TAG = "MMContentProvider";

    /**
     * Fallback table for URIs without the "u/{user}" prefix, since every pattern starts at the
     * first path segment. The integer codes are what resolveFile, getType, query, applySelection
     * and getTable switch on, so a new route needs its code handled in each of those that applies.
     * A "#" here matches only digits, so "media_items/cloud/5" never falls into code 101.
     */
    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Support bundles and attachments
        uriMatcher.addURI("com.brirotix.orbic", "support-bundles/*", 1);
        uriMatcher.addURI("com.brirotix.orbic", "support-attachments/*", 2);

        // Media Items
        uriMatcher.addURI("com.brirotix.orbic", "media_items", 100);
        uriMatcher.addURI("com.brirotix.orbic", "media_items/#", 101);
        // Keyed by cloud id, so the id is path segment 2 in applySelection, after the literal
        // "cloud".
        uriMatcher.addURI("com.brirotix.orbic", "media_items/cloud/#", 106);
        uriMatcher.addURI("com.brirotix.orbic", "media_items/#/tags", 102);
        uriMatcher.addURI("com.brirotix.orbic", "media_items/#/mi_collections", 104);
        uriMatcher.addURI("com.brirotix.orbic", "media_items/cloud/#/tags", 103);
        // The trailing "*" segment is only used by getType to pick a MIME type; the file itself is
        // found from the numeric id in segment 1.
        uriMatcher.addURI("com.brirotix.orbic", "media_items/#/file/*", 107);

        // MI Collections
        uriMatcher.addURI("com.brirotix.orbic", "mi_collections", 400);
        uriMatcher.addURI("com.brirotix.orbic", "mi_collections/#", 401);
        uriMatcher.addURI("com.brirotix.orbic", "mi_collections/#/items", 402);
        uriMatcher.addURI("com.brirotix.orbic", "mi_collections/cloud/#", 403);

        // MI Collection Items
        uriMatcher.addURI("com.brirotix.orbic", "mi_collection_items", 500);
        uriMatcher.addURI("com.brirotix.orbic", "mi_collection_items/#", 501);

        // MI Drives
        uriMatcher.addURI("com.brirotix.orbic", "mi_drives", 600);
        uriMatcher.addURI("com.brirotix.orbic", "mi_drives/#", 601);
        uriMatcher.addURI("com.brirotix.orbic", "mi_drives/#/items", 602);
        uriMatcher.addURI("com.brirotix.orbic", "mi_drives/#/pages", 603);
        uriMatcher.addURI("com.brirotix.orbic", "mi_drives/#/members", 604);
        uriMatcher.addURI("com.brirotix.orbic", "mi_drives/#/comments", 605);

        // MI Drive Items
        uriMatcher.addURI("com.brirotix.orbic", "mi_drive_items", 700);

        // MI Drive Pages
        uriMatcher.addURI("com.brirotix.orbic", "mi_drive_pages", 800);

        // MI Drive Members
        uriMatcher.addURI("com.brirotix.orbic", "mi_drive_members", 900);

        // MI Drive Comments
        uriMatcher.addURI("com.brirotix.orbic", "mi_drive_comments", 1000);

        // Tags
        uriMatcher.addURI("com.brirotix.orbic", "tags", 1100);
        uriMatcher.addURI("com.brirotix.orbic", "tags/#", 1101);
        uriMatcher.addURI("com.brirotix.orbic", "tags/#/items", 1102);

        // MediaItemTags
        uriMatcher.addURI("com.brirotix.orbic", "media_item_tags", 1200);
        uriMatcher.addURI("com.brirotix.orbic", "tag_items", 1350);

        // Recent Uploads
        uriMatcher.addURI("com.brirotix.orbic", "recent_uploads", 1700);
        uriMatcher.addURI("com.brirotix.orbic", "recent_uploads/#", 1701);

        // App Users
        uriMatcher.addURI("com.brirotix.orbic", "app_users", 1800);
        // Matched by its literal text and reported by getType as a single item.
        uriMatcher.addURI("com.brirotix.orbic", "app_users/active", 1801);
        uriMatcher.addURI("com.brirotix.orbic", "app_users/#", 1802);

        // Device Folders
        uriMatcher.addURI("com.brirotix.orbic", "device_folders", 1900);
        uriMatcher.addURI("com.brirotix.orbic", "device_folders/#", 1901);
        uriMatcher.addURI("com.brirotix.orbic", "device_folders/#/items", 1902);
        // Per-folder counters: applySelection groups the joined rows by folder id and media type.
        uriMatcher.addURI("com.brirotix.orbic", "device_folders/counters", 1904);
        // Joins folders with their items and media items (see getTable); applySelection adds no
        // URI-based filter for it.
        uriMatcher.addURI("com.brirotix.orbic", "device_folders/search", 1905);

        // Device Folder Items
        uriMatcher.addURI("com.brirotix.orbic", "device_folder_items", 2000);
        uriMatcher.addURI("com.brirotix.orbic", "device_folder_items/#", 2001);
    }

    /**
     * Handlers that query, openAssetFile and getType each try before uriMatcher. All three are
     * empty until onCreate calls registerHandlers.
     */
    public final UriRouter<CursorSource> queryRouter = new UriRouter<CursorSource>();
    public final UriRouter<AssetOpener> assetRouter = new UriRouter<AssetOpener>();
    /**
     * The string a handler's formatTitle returns is handed back by getType as the MIME type.
     */
    public final UriRouter<TitleFormatter> typeRouter = new UriRouter<TitleFormatter>();

    /**
     * Checks a content URI of this authority against a pattern such as "media_items/#", ignoring a
     * leading "u/{user}" pair. Unlike UriMatcher, "#" and "*" here both accept any one segment.
     * The pattern is walked with an offset: each URI segment must either sit under a wildcard or
     * be spelled out at the offset, and then be followed by "/" or by the pattern's end. Example:
     * ".../u/5/media_items/42" against "media_items/#" starts at segment 2 and moves the offset
     * 0→11→12→13; 13 equals the pattern length, so the result is true.
     */
    public static boolean matchesPath(Uri uri, String path) {
        if (!ObjectUtils.equalsNullSafe(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            return false;
        }
        if (!ObjectUtils.equalsNullSafe(uri.getAuthority(), "com.brirotix.orbic")) {
            return false;
        }
        List<String> segments = uri.getPathSegments();
        int uriSegmentIndex = 0;
        // Only a first segment that is exactly "u" triggers the skip, so "u/5/media_items" and
        // "media_items" test the same.
        if ("u".equals(segments.get(0))) {
            // Normalize path to skip "u/{user-id}" segments
            uriSegmentIndex = 2;
        }
        int pathOffset = 0;
        for (int i = uriSegmentIndex; i < segments.size(); i++) {
            String uriSegment = segments.get(i);
            // The URI has more segments than the pattern describes, so it cannot match.
            if (path.length() <= pathOffset) {
                return false;
            }
            char pathChar = path.charAt(pathOffset);
            // A wildcard in the pattern is one character long, so it advances the offset by one
            // whatever the length of the URI segment.
            if (pathChar == '#' || pathChar == '*') {
                pathOffset += 1;
            } else if (path.startsWith(uriSegment, pathOffset)) {
                // Compare actual path contents, account for slashes
                pathOffset += uriSegment.length();
            } else {
                return false;
            }
            // A segment spelled out in the pattern must end at a "/" or at the pattern's end.
            // "media" against "media_items" stops at "_" and fails here.
            if (path.length() > pathOffset) {
                pathChar = path.charAt(pathOffset);
                if (pathChar == '/') {
                    pathOffset += 1;
                } else {
                    return false;
                }
            }
        }
        // Fewer URI segments than the pattern leaves the offset short of the end. For example,
        // ".../media_items" against "media_items/#" stops at 12 of 13.
        return path.length() == pathOffset;
    }

    /**
     * Appends "notify" and the partial to the base URI as already-encoded text, so the partial is
     * not escaped.
     */
    public static Uri buildNotifyUri(String uriPartial) {
        return ProviderContract.BASE_URI.buildUpon()
                .appendEncodedPath("notify")
                .appendEncodedPath(uriPartial)
                .build();
    }

    /**
     * Builds ".../u/{user}/..." URIs in the shape registerHandlers listens for; Long.MIN_VALUE is
     * written as "-", which matches the "u/-/" routes. Each "#" or "*" segment of the partial
     * takes the next of args in order, escaped by appendPath, while literal segments go in
     * unescaped. args must hold at least one value per wildcard, or the array index runs out.
     * Example: buildUserUri(7, "media_items/#", 42) yields ".../u/7/media_items/42".
     */
    public static Uri.Builder buildUserUri(long userId, String uriPartial, Object... args) {
        Uri.Builder builder = ProviderContract.BASE_URI.buildUpon();
        builder.appendEncodedPath("u");
        if (userId == Long.MIN_VALUE) {
            builder.appendEncodedPath("-");
        } else {
            builder.appendEncodedPath(String.valueOf(userId));
        }
        // Starts at -1 so the first wildcard reads args[0].
        int argIndex = -1;
        for (String seg : uriPartial.split("/")) {
            if ("#".equals(seg) || "*".equals(seg)) {
                argIndex++;
                builder.appendPath(String.valueOf(args[argIndex]));
            } else {
                builder.appendEncodedPath(seg);
            }
        }
        return builder;
    }

    /**
     * Same as buildUserUri with the "-" user segment; for example, ("tags/#", 3) gives
     * ".../u/-/tags/3".
     */
    public static Uri.Builder buildGlobalUri(String uriPartial, Object... args) {
        return buildUserUri(Long.MIN_VALUE, uriPartial, args);
    }

    /**
     * Turns on the platform's SQL statement logging by setting SQLiteDebug's static
     * DEBUG_SQL_STATEMENTS field through reflection; onCreate only calls it in debuggable builds.
     * Any failure, from a missing class or field to a refused access, is logged as a warning and
     * otherwise ignored, so startup continues.
     */
    public final void enableSqlDebug() {
        try {
            Class<?> debugClass = Class.forName("android.database.sqlite.SQLiteDebug");
            Field debugField = debugClass.getDeclaredField("DEBUG_SQL_STATEMENTS");
            debugField.setAccessible(true);
            // A null target is how reflection sets a static field.
            debugField.set(null, true);
        } catch (Throwable e) {
            Logger3.warn(TAG, "Could not enable SQLiteDebug logging", e);
        }
    }

    /**
     * Maps the file-backed codes 1, 2 and 107 to a File. It returns null when the URI is of
     * another kind, when the path falls outside the allowed directory, or when a media item has no
     * row or no file source. query and openAssetFile both depend on it: a null becomes an empty
     * cursor in the first and FileNotFoundException in the second. It does not check that the file
     * exists.
     */
    public final File resolveFile(Uri uri) {
        int type = uriMatcher.match(uri);
        switch (type) {
            case 1: {
                File file = SupportFiles.getBundleFile(getContext(), uri.getPathSegments().get(1));
                // The file for segment 1 is normalized before the Path prefix test, which compares
                // whole path elements. A result that leads out of the bundle directory, for
                // example through "..", therefore yields null.
                return file.toPath().normalize().startsWith(SupportFiles.getBundleDir(getContext()).toPath()) ? file : null;
            }
            case 2: {
                // Attachments are the screenshots that the support bundle names; no other file is opened.
                File file = new File(uri.getPathSegments().get(1));
                // Segment 1 is taken as a path in its own right. The first screenshot directory
                // that contains its normalized form accepts it; if none does, the result is null.
                for (File dir : new SupportBundleCollector().getScreenshotDirs()) {
                    if (file.toPath().normalize().startsWith(dir.toPath())) {
                        return file;
                    }
                }
                return null;
            }
            case 107: {
                File file = null;
                // Segment 1 is all digits because uriMatcher's "#" matched it.
                long mediaItemId = Long.parseLong(uri.getPathSegments().get(1));
                String filePath = null;
                // Long.MIN_VALUE marks that no cloud id was read, so the cache lookup below is
                // skipped.
                long cloudId = Long.MIN_VALUE;
                try (Cursor cursor = new SqlQueryBuilder()
                        .whereEquals("media_item_id", mediaItemId)
                        .query(
                                getDbHelper().getCurrentDatabase(),
                                "media_items",
                                new String[]{
                                        "media_item_local_file_path",
                                        "media_item_cloud_id",
                                }
                        )) {
                    // Only the first row is read; with no row, both values stay as set above and
                    // the method returns null.
                    if (cursor.moveToNext()) {
                        filePath = cursor.getString(0);
                        cloudId = cursor.getLong(1);
                    }
                }
                // A stored local path wins over the cached copy, and an empty path counts as
                // absent.
                if (!StringUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                } else if (cloudId != Long.MIN_VALUE) {
                    file = AudioSessionStore.getInstance(getContext()).getCachedFile(cloudId);
                }
                return file;
            }
        }
        return null;
    }

    /**
     * Gives the DISPLAY_NAME cell for query's file rows. Bundles and attachments use the file's
     * own name. A media item uses the FILE_NAME column of the row whose FileIdColumn.ID equals the
     * id in segment 1. Other URIs give null, which leaves the cell empty.
     */
    public final String resolveDisplayName(Uri uri, File file) {
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                return file.getName();
            case 107:
                long mediaItemId = Long.parseLong(uri.getPathSegments().get(1));
                return FileIdColumn.select()
                        .from(getDbHelper().getCurrentDatabase())
                        .where(FileIdColumn.ID.equal(mediaItemId))
                        .queryString(FileIdColumn.FILE_NAME);
        }
        return null;
    }

    /**
     * Fills the routers, which query, getType and openAssetFile consult first; returning true
     * reports that the provider started.
     */
    @Override
    public boolean onCreate() {
        if (App.isDebuggable()) {
            enableSqlDebug();
        }
        // Each registry adds its paths to all three routers under both user forms; see
        // registerHandlers.
        registerHandlers(MediaItemQueries.buildRoutes());
        registerHandlers(SuggestionUris.handler());
        registerHandlers(PrimaryRoutes.routes());
        registerHandlers(SecondaryRoutes.routes());
        registerHandlers(SupplementalRoutes.routes());
        registerHandlers(AssetsProvider.createRegistry());
        registerHandlers(AuxiliaryRoutes.routes());
        registerHandlers(SharingTargetsQuery.createLoader());
        registerHandlers(DriveTagUris.createUriMatcher());
        return true;
    }

    /**
     * Copies a registry's three path-to-handler maps into the matching routers, registering every
     * path twice: under "u/-/" for the "-" user that buildGlobalUri writes, and under "u/#/" for a
     * numeric user id. Example: a query handler at "tags/#" answers both ".../u/-/tags/3" and
     * ".../u/12/tags/3". URIs without the "u/" prefix never reach a router and go to uriMatcher
     * instead.
     */
    public final void registerHandlers(ProviderRegistry registry) {
        for (Map.Entry<String, CursorSource> entry : registry.queryHandlers.entrySet()) {
            String path = entry.getKey();
            CursorSource handler = entry.getValue();
            queryRouter.add("com.brirotix.orbic", "u/-/" + path, handler);
            queryRouter.add("com.brirotix.orbic", "u/#/" + path, handler);
        }
        for (Map.Entry<String, AssetOpener> entry : registry.assetHandlers.entrySet()) {
            String path = entry.getKey();
            AssetOpener handler = entry.getValue();
            assetRouter.add("com.brirotix.orbic", "u/-/" + path, handler);
            assetRouter.add("com.brirotix.orbic", "u/#/" + path, handler);
        }
        for (Map.Entry<String, TitleFormatter> entry : registry.typeHandlers.entrySet()) {
            String path = entry.getKey();
            TitleFormatter handler = entry.getValue();
            typeRouter.add("com.brirotix.orbic", "u/-/" + path, handler);
            typeRouter.add("com.brirotix.orbic", "u/#/" + path, handler);
        }
    }

    /**
     * Tries the asset router first, giving the handler the URI and context with no projection,
     * selection or sort, and passing the caller's mode through. Otherwise, support bundles,
     * attachments and media item files are opened read-only whatever mode was asked for. They get
     * unknown length so the whole file is readable from offset 0, and a null from resolveFile
     * becomes FileNotFoundException. Every other URI goes to the base class.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        if (App.isDebuggable()) {
            Logger3.debug(TAG, "openAssetFile uri=%s mode=%s", uri, mode);
        }

        AssetOpener provider = assetRouter.find(uri);
        if (provider != null) {
            return provider.openAsset(new UriQueryParams(
                    getContext(), uri, null, null, null, null), mode);
        }

        int type = uriMatcher.match(uri);
        switch (type) {
            case 1:
            case 2:
            case 107:
                File file = resolveFile(uri);
                if (file == null) {
                    throw new FileNotFoundException();
                }
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(
                        file, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }
        return super.openAssetFile(uri, mode);
    }

    /**
     * Router handlers answer first. Otherwise each uriMatcher code maps to a fixed MIME type,
     * "dir" for lists and "item" for single rows, and file URIs get a type derived from a name. A
     * URI with no code throws UnsupportedOperationException rather than returning null.
     */
    @Override
    public String getType(Uri uri) {
        if (App.isDebuggable()) {
            Logger3.debug(TAG, "getType uri=" + uri);
        }

        TitleFormatter provider = typeRouter.find(uri);
        if (provider != null) {
            return provider.formatTitle(new UriQueryParams(
                    getContext(), uri, null, null, null, null));
        }

        int type = uriMatcher.match(uri);
        switch (type) {
            case 1:
                return SupportFiles.getZipMimeType();
            case 2:
                // The attachment segment is a path, so only its final name is used for the type.
                File file = new File(uri.getLastPathSegment());
                return Utilities.getMimeType(file.getName());
            case 107:
                // Here the last segment is the "*" after "file/", not the item id.
                return Utilities.getMimeType(uri.getLastPathSegment());
            case 100:
                return "vnd.android.cursor.dir/vnd.brirotix.media.item";
            case 101:
                return "vnd.android.cursor.item/vnd.brirotix.media.item";
            case 106:
                return "vnd.android.cursor.item/vnd.brirotix.media.item";
            case 102:
            case 103:
                return "vnd.android.cursor.dir/vnd.brirotix.media.item.tag";
            case 104:
                return "vnd.android.cursor.dir/com.brirotix.orbic/mi_collection_items";
            case 400:
                return "vnd.android.cursor.dir/com.brirotix.orbic/mi_collections";
            case 401:
            case 403:
                return "vnd.android.cursor.item/com.brirotix.orbic/mi_collections";
            case 402:
            case 500:
                return "vnd.android.cursor.dir/com.brirotix.orbic/mi_collection_items";
            case 501:
                return "vnd.android.cursor.item/com.brirotix.orbic/mi_collection_items";
            case 600:
                return "vnd.android.cursor.dir/vnd.brirotix.mi.drive";
            case 601:
                return "vnd.android.cursor.item/vnd.brirotix.mi.drive";
            case 602:
            case 700:
                return "vnd.android.cursor.dir/vnd.brirotix.mi.drive.item";
            case 603:
            case 800:
                return "vnd.android.cursor.dir/vnd.brirotix.mi.drive.page";
            case 604:
            case 900:
                return "vnd.android.cursor.dir/vnd.brirotix.mi.drive.member";
            case 605:
            case 1000:
                return "vnd.android.cursor.dir/vnd.brirotix.mi.drive.comment";
            case 1100:
                return "vnd.android.cursor.dir/vnd.brirotix.tag";
            case 1101:
                return "vnd.android.cursor.item/vnd.brirotix.tag";
            case 1102:
                return "vnd.android.cursor.dir/vnd.brirotix.media.item.tag";
            case 1350:
                return "vnd.android.cursor.dir/vnd.brirotix.tag.items";
            case 1200:
                return "vnd.android.cursor.dir/vnd.brirotix.media.item.tag";
            case 1700:
                return "vnd.android.cursor.dir/vnd.brirotix.recent.upload";
            case 1701:
                return "vnd.android.cursor.item/vnd.brirotix.recent.upload";
            case 1800:
                return "vnd.android.cursor.dir/vnd.brirotix.app.user";
            // The "active" alias names one user too, so it shares the single-item type.
            case 1802:
            case 1801:
                return "vnd.android.cursor.item/vnd.brirotix.app.user";
            case 1900:
            case 1905:
                return "vnd.android.cursor.dir/vnd.brirotix.device.folder";
            case 1901:
            case 2001:
                return "vnd.android.cursor.item/vnd.brirotix.device.folder.item";
            case 1902:
            case 1904:
            case 2000:
                return "vnd.android.cursor.dir/vnd.brirotix.device.folder.item";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Accepts only "media_items" itself, with or without the "u/{user}" prefix; a URI with an id
     * or any other path throws IllegalArgumentException. insertOrThrow raises an SQLException
     * instead of returning -1 on failure, so the returned URI carries a real row id. For example,
     * ".../u/3/media_items" comes back as ".../u/3/media_items/17" for new row 17. Observers are
     * told only after the row exists.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (App.isDebuggable()) {
            Logger3.debug(TAG, "insert uri=" + uri + " values=" + values);
        }
        if (matchesPath(uri, "media_items")) {
            long id = getDbHelper().getCurrentDatabase().insertOrThrow("media_items", null, values);
            notifyMediaItemsChange();
            return ContentUris.withAppendedId(uri, id);
        }
        throw new IllegalArgumentException("invalid uri for insert: " + uri);
    }

    /**
     * Writes the media_items rows chosen by mediaItemsSelection and returns how many changed.
     * Observers are notified even when the count is zero. Any URI that mediaItemsSelection rejects
     * throws IllegalArgumentException.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (App.isDebuggable()) {
            Logger3.debug(TAG, "update uri=" + uri + " values=" + values + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs));
        }
        SqlQueryBuilder where = mediaItemsSelection(uri, selection, selectionArgs);
        if (where != null) {
            int count = getDbHelper().getCurrentDatabase().update("media_items", values, where.getSelection(), where.getArgs());
            notifyMediaItemsChange();
            return count;
        }
        throw new IllegalArgumentException("invalid uri for update: " + uri);
    }

    /**
     * Resolves in three tiers. First a router handler, which gets all query arguments bundled in
     * UriQueryParams. Then the file codes 1, 2 and 107, described by a MatrixCursor. Then SQL
     * against the table or join from getTable. A URI under "u/..." with no router handler matches
     * no uriMatcher code either, so it reaches getTable and throws IllegalArgumentException.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (App.isDebuggable()) {
            Logger3.debug(TAG, "query uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs) + " sortOrder=" + sortOrder);
        }

        CursorSource provider = queryRouter.find(uri);
        if (provider != null) {
            return provider.query(new UriQueryParams(
                    getContext(), uri, projection,
                    selection, selectionArgs, sortOrder
            ));
        }

        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
            case 107: {
                // Without a projection, the cursor offers the name and size, the two
                // OpenableColumns.
                if (projection == null) {
                    projection = new String[] {
                            OpenableColumns.DISPLAY_NAME,
                            OpenableColumns.SIZE,
                    };
                }
                File file = resolveFile(uri);
                MatrixCursor cursor = new MatrixCursor(projection);
                // A missing or rejected file yields a cursor with the columns but no rows, not an
                // error.
                if (file != null && file.exists()) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        String column = projection[i];
                        // Columns other than the three handled here stay null in the row.
                        switch (column) {
                            case OpenableColumns.SIZE:
                                row[i] = file.length();
                                break;
                            case OpenableColumns.DISPLAY_NAME:
                                row[i] = resolveDisplayName(uri, file);
                                break;
                            case MediaStore.MediaColumns.DATA:
                                // The absolute path is exposed only for files outside the app's
                                // cache and files directories; otherwise the DATA cell stays null.
                                if (isPublicFile(file)) {
                                    row[i] = file.getAbsolutePath();
                                }
                                break;
                        }
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }
        }

        SqlQueryBuilder queryBuilder = new SqlQueryBuilder();
        // URI-derived filters go in first; the caller's selection is added at the end, in the
        // final where call.
        applySelection(uri, queryBuilder);

        // limit, offset and groupBy come from URI query parameters as raw strings, with no parsing
        // here; absent ones are left out.
        String limit = uri.getQueryParameter("limit");
        if(limit != null) {
            queryBuilder.limit(limit);
        }

        String offset = uri.getQueryParameter("offset");
        if(offset != null) {
            queryBuilder.offset(offset);
        }

        String groupBy = uri.getQueryParameter("groupBy");
        if(groupBy != null) {
            queryBuilder.groupBy(groupBy);
        }

        if(sortOrder != null) {
            queryBuilder.orderBy(sortOrder);
        }

        // Throws IllegalArgumentException for a code it does not list, which ends the query.
        String table = getTable(uri);
        SQLiteDatabase database;
        // app_users is read through getReadableDatabase; all other tables go through
        // getCurrentDatabase, the same handle that insert, update and delete write to.
        if ("app_users".equals(table)) {
            database = getDbHelper().getReadableDatabase();
        } else {
            database = getDbHelper().getCurrentDatabase();
        }

        return queryBuilder
                .where(selection, selectionArgs)
                .query(database, table, projection);
    }

    /**
     * Returns false when there is no context or when the file's absolute path lies inside the
     * cache, files or external cache directory. Anything else returns true, including files that
     * do not exist. The "/" appended to each directory keeps sibling directories out: with files
     * at "/data/x/files", "/data/x/files2/a" is public while "/data/x/files/a" is not. The
     * external cache directory can be null, and the loop skips it.
     */
    public final boolean isPublicFile(File file) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        List<File> priv = Arrays.asList(
                context.getCacheDir(),
                context.getFilesDir(),
                context.getExternalCacheDir()
        );
        String absolutePath = file.getAbsolutePath();
        for (File privDir : priv) {
            if (privDir != null && absolutePath.startsWith(privDir.getAbsolutePath() + "/")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same URI rules and notification as update, but removes the selected media_items rows and
     * returns how many went.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (App.isDebuggable()) {
            Logger3.debug(TAG, "delete uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs));
        }
        SqlQueryBuilder where = mediaItemsSelection(uri, selection, selectionArgs);
        if (where != null) {
            int count = getDbHelper().getCurrentDatabase().delete("media_items", where.getSelection(), where.getArgs());
            notifyMediaItemsChange();
            return count;
        }
        throw new IllegalArgumentException("invalid uri for delete: " + uri);
    }

    /**
     * The media items rows that update and delete write, in the forms that MediaItemQueries routes
     * ("media_items" and "media_items/#", under "u/{user}/" or not): the caller's selection, narrowed
     * to the URI's item. Null for any other URI.
     */
    public final SqlQueryBuilder mediaItemsSelection(Uri uri, String selection, String[] selectionArgs) {
        SqlQueryBuilder queryBuilder = new SqlQueryBuilder();
        // parseId reads the last segment, so ".../u/3/media_items/42" narrows to media_item_id 42.
        if (matchesPath(uri, "media_items/#")) {
            queryBuilder.whereEquals("media_item_id", ContentUris.parseId(uri));
        } else if (!matchesPath(uri, "media_items")) {
            return null;
        }
        return queryBuilder.where(selection, selectionArgs);
    }

    /** Tells the observers of the media items, as the sync tasks' writes do. */
    public final void notifyMediaItemsChange() {
        // A null observer means no observer is left out of the notification.
        getContext().getContentResolver().notifyChange(MediaItemQueries.defaultUri(), null);
    }

    /**
     * Adds the filters that a uriMatcher code implies: ids taken from path segments, plus state
     * conditions that hide rows. Segment indices follow the unprefixed patterns; for example,
     * "media_items/cloud/77" gives segment 2 = "77" for code 106. Codes that list whole tables,
     * such as 800, 900, 1200, 1700, 1800, 1900, 1905 and 2000, add nothing.
     */
    public final void applySelection(Uri uri, SqlQueryBuilder queryBuilder) {
        switch (uriMatcher.match(uri)) {
            case 101:
                queryBuilder.whereStringEquals("media_item_id", uri.getPathSegments().get(1));
                break;
            case 106:
                queryBuilder
                        .whereStringEquals("media_item_cloud_id", uri.getPathSegments().get(2));
                break;
            case 102:
                queryBuilder
                        .whereStringEquals("media_item_tag_media_item_id", uri.getPathSegments().get(1))
                        .whereEquals("media_item_tag_desired_state", 1)
                        .whereBitSet(TagTable.state.qualifiedName(), 1);
                break;
            case 103:
                queryBuilder
                        .whereStringEquals("media_item_cloud_id", uri.getPathSegments().get(2))
                        .whereEquals("media_item_tag_desired_state", 1)
                        .whereBitSet(TagTable.state.qualifiedName(), 1);
                break;
            case 104:
                queryBuilder
                        .whereStringEquals(ProviderContract.COLLECTION_ITEMS.qualifyColumn("media_item_id"), uri.getPathSegments().get(1))
                        .whereIntNotEquals(ProviderContract.COLLECTION_ITEMS.qualifyColumn("state"), 8)
                        .whereIntNotEquals(ProviderContract.COLLECTIONS.joinedColumn("state"), 8);
                break;
            case 400:
                queryBuilder
                        .whereIntNotEquals("state", 8);
                break;
            case 401:
                queryBuilder
                        .whereEquals("_id", ContentUris.parseId(uri))
                        .whereIntNotEquals("state", 8);
                break;
            case 403:
                queryBuilder
                        .whereEquals("cloud_id", ContentUris.parseId(uri))
                        .whereIntNotEquals("state", 8);
                break;
            case 402:
                queryBuilder
                        .whereStringEquals(ProviderContract.COLLECTION_ITEMS.qualifyColumn("collection_id"), uri.getPathSegments().get(1))
                        .whereIntNotEquals(ProviderContract.COLLECTION_ITEMS.qualifyColumn("state"), 8)
                        .whereRaw(FileIdColumn.STATE.qualifiedName() + " & 10 != 0"); // wanted in the cloud or on the device
                break;
            case 500:
                queryBuilder
                        .whereIntNotEquals(ProviderContract.COLLECTION_ITEMS.qualifyColumn("state"), 8)
                        .whereRaw(FileIdColumn.STATE.qualifiedName() + " & 10 != 0");
                break;
            case 501:
                queryBuilder
                        .whereEquals(ProviderContract.COLLECTION_ITEMS.qualifyColumn("_id"), ContentUris.parseId(uri))
                        .whereIntNotEquals(ProviderContract.COLLECTION_ITEMS.qualifyColumn("state"), 8);
                break;
            case 601:
                queryBuilder
                        .whereStringEquals("mi_drive_id", uri.getPathSegments().get(1))
                        .whereEquals("mi_drive_desired_state", 1);
                break;
            case 600:
                queryBuilder
                        .whereEquals("mi_drive_desired_state", 1);
                break;
            case 602:
                queryBuilder
                        .whereStringEquals("mi_drive_item_mi_drive_id", uri.getPathSegments().get(1))
                        .whereEquals("mi_drive_item_desired_state", 1)
                        .beginGroup()
                        .whereBitSet("state", 2)
                        .orIsNull("mi_drive_item_media_item_id")
                        .endGroup();
                break;
            case 700:
                queryBuilder
                        .whereEquals("mi_drive_item_desired_state", 1)
                        .beginGroup()
                        .whereBitSet("state", 2)
                        .orIsNull("mi_drive_item_media_item_id")
                        .endGroup();
                break;
            case 603:
                queryBuilder
                        .whereStringEquals("mi_drive_page_mi_drive_id", uri.getPathSegments().get(1));
                break;
            case 604:
                queryBuilder
                        .whereStringEquals("mi_drive_member_mi_drive_id", uri.getPathSegments().get(1));
                break;
            case 605:
                queryBuilder
                        .whereStringEquals("mi_drive_comment_mi_drive_id", uri.getPathSegments().get(1))
                        .whereEquals("mi_drive_comment_desired_state", 1);
                break;
            case 1000:
                queryBuilder
                        .whereEquals("mi_drive_comment_desired_state", 1);
                break;
            case 1102:
                queryBuilder
                        .whereStringEquals("media_item_tag_tag_id", uri.getPathSegments().get(1))
                        .whereEquals("media_item_tag_desired_state", 1);
                break;
            case 1101:
                queryBuilder
                        .whereStringEquals("tag_id", uri.getLastPathSegment())
                        .whereBitSet(TagTable.state.qualifiedName(), 1);
                break;
            case 1100:
                queryBuilder
                        .whereBitSet(TagTable.state.qualifiedName(), 1);
                break;
            case 1350:
                queryBuilder
                        .whereEquals("media_item_tag_desired_state", 1);
                break;
            case 1701:
                queryBuilder
                        .whereStringEquals("recent_upload_id", uri.getPathSegments().get(1));
                break;
            case 1901:
                queryBuilder
                        .whereStringEquals("device_folder_id", uri.getPathSegments().get(1));
                break;
            case 1904:
                queryBuilder
                        .groupBy(
                                "device_folder_item_device_folder_id",
                                "media_item_media_type");
                break;
            case 2001:
                queryBuilder
                        .whereStringEquals("device_folder_item_id", uri.getPathSegments().get(1));
                break;
            case 1902:
                queryBuilder
                        .whereStringEquals("device_folder_item_device_folder_id", uri.getPathSegments().get(1));
                break;
            case 1802:
                queryBuilder
                        .whereStringEquals("app_user_id", uri.getPathSegments().get(1));
                break;
            case 1801:
                // The literal "active" is replaced by the current user's id from getDbHelper.
                queryBuilder
                        .whereEquals("app_user_id", getDbHelper().getCurrentUserId());
                break;
        }
    }

    /**
     * Looked up through the Analytics singleton on every call rather than kept in a field, so each
     * request uses whatever SyncManager that singleton currently returns.
     */
    public final SyncManager getDbHelper() {
        return Analytics.getInstance(getContext()).getSyncManager();
    }

    /**
     * Gives the FROM clause for query's SQL tier: a single table or a LEFT OUTER JOIN string, so
     * projections and filters can name columns of the joined tables. The file codes 1, 2 and 107
     * are handled before query gets here and are not listed. Any unlisted code throws
     * IllegalArgumentException.
     */
    public final String getTable(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 100:
            case 101:
            case 106:
                return "media_items";
            case 102:
                // LEFT OUTER keeps tag links whose tag row is missing, with null tag columns.
                return "media_item_tags LEFT OUTER JOIN tags ON media_item_tag_tag_id=tag_id";
            case 103:
                return "media_item_tags LEFT OUTER JOIN tags ON media_item_tag_tag_id=tag_id LEFT OUTER JOIN media_items ON media_item_tag_media_item_id=media_item_id";
            case 104:
                return "collection_items" + MiCollectionItems.COLLECTION_JOIN;
            case 400:
            case 401:
            case 403:
                return "collections";
            case 402:
            case 500:
            case 501:
                return "collection_items" + MiCollectionItems.MEDIA_ITEM_JOIN;
            case 600:
            case 601:
                return "mi_drives";
            case 602:
            case 700:
                return "mi_drive_items LEFT OUTER JOIN media_items ON mi_drive_item_media_item_id=media_item_id";
            case 603:
            case 800:
                return "mi_drive_pages";
            case 604:
            case 900:
                return "mi_drive_members";
            case 605:
            case 1000:
                return "mi_drive_comments";
            case 1100:
            case 1101:
                return "tags";
            case 1102:
            case 1350:
                return "media_item_tags LEFT OUTER JOIN media_items ON media_item_tag_media_item_id=media_item_id";
            case 1200:
                return "media_item_tags";
            case 1700:
            case 1701:
                return "recent_uploads LEFT OUTER JOIN media_items ON recent_upload_media_item_id=media_item_id";
            case 1800:
            case 1801:
            case 1802:
                return "app_users";
            case 1900:
            case 1901:
                return "device_folders";
            case 1902:
            case 1904:
            case 2000:
            case 2001:
                return "device_folder_items LEFT OUTER JOIN media_items ON media_item_id=device_folder_item_media_item_id";
            case 1905:
                return "device_folders LEFT OUTER JOIN device_folder_items ON device_folder_item_device_folder_id=device_folder_id LEFT OUTER JOIN media_items ON media_item_id=device_folder_item_media_item_id";
        }
        throw new IllegalArgumentException("unknown uri: " + uri);
    }

    /**
     * Pairs a UriMatcher with a handler list and uses each handler's list index as its match code,
     * so add must keep the two in step and find can index directly. Only NO_MATCH is negative, and
     * find reports it as null.
     */
    public static class UriRouter<H> {
        public final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        public final ArrayList<H> handlers = new ArrayList<H>();

        public final void add(String authority, String path, H handler) {
            // The code is the list size before adding, which is the index the handler is about to
            // take: the first add gets 0, the second gets 1.
            matcher.addURI(authority, path, handlers.size());
            handlers.add(handler);
        }

        public final H find(Uri uri) {
            int index = matcher.match(uri);
            if (index >= 0) {
                return handlers.get(index);
            }
            return null;
        }
    }
}
