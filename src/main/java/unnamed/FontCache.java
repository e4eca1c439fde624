/*
 * Resolves font ids to Typefaces through three tiers and can download missing fonts in the
 * background. getTypeface looks in the in-memory map, then the bundled fonts, then files in
 * cacheDir named by database row id, and remembers any hit; it does not call download. loadAsync
 * runs fetchFont on a scheduler. fetchFont holds a lock per font, downloads to a temp file,
 * inserts a row and renames the file to that row's id. A success runs onChanged, which by default
 * notifies CHANGE_URI observers. A failure registers an error on the shared backoff, and later
 * fetches are skipped while it is backing off.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FontCache {
    public static final Uri BASE_URI = Uri.parse("content://com.brirotix.orbic");
    public static final Uri CHANGE_URI = BASE_URI.buildUpon().appendPath("fontcache").appendPath("change").build();

    /**
     * Created lazily by getInstance with double-checked locking; the second null check inside the
     * lock keeps two racing threads from each building an instance.
     */
    public static FontCache instance;

    public final SQLiteDatabase database;
    public final Runnable onChanged;
    public final FontDownloader downloader;

    public final TypefaceLoader bundledFonts;
    public final File cacheDir;

    public final ConcurrentHashMap<String, Typeface> typefaces = new ConcurrentHashMap<>();
    /**
     * Holds one monitor object per font id, created on demand by lockFor and kept afterwards, so
     * that fetches of the same font run one at a time.
     */
    public final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();
    /**
     * Gives each download its own temp name (_tmp_1, _tmp_2, ...), so parallel downloads of
     * different fonts never write to the same file.
     */
    public final AtomicInteger tempCounter = new AtomicInteger();

    /**
     * Built with 5 seconds, a factor of 1.3 and 2 minutes. onDownloadFailed registers errors on
     * it, and fetchFont checks it before each download.
     */
    public final ExponentialBackoff backoff = new ExponentialBackoff(
            TimeUnit.SECONDS.toMillis(5),
            1.3,
            TimeUnit.MINUTES.toMillis(2));

    public static FontCache getInstance(Context context) {
        FontCache inst = instance;
        if (inst == null) {
            synchronized (FontCache.class) {
                inst = instance;
                if (inst == null) {
                    instance = inst = new FontCache(context);
                }
            }
        }
        return inst;
    }

    /**
     * Supplies the production dependencies: the analytics writable database, a callback that
     * notifies CHANGE_URI, bundled fonts, a fontcache folder in the app cache dir, and
     * MissingStreamLoader as the downloader.
     */
    public FontCache(Context context) {
        this(Analytics.getInstance(context).getDatabaseHelper()
                        .getWritableDatabase(),
                () -> notifyCacheChanged(context),
                new TypefaceLoader(context),
                new File(context.getCacheDir(), "fontcache"),
                new MissingStreamLoader());
    }

    public static void notifyCacheChanged(Context context) {
        context.getContentResolver().notifyChange(CHANGE_URI, null);
    }

    public FontCache(SQLiteDatabase database,
                     Runnable onChanged,
                     TypefaceLoader bundledFonts,
                     File cacheDir,
                     FontDownloader downloader) {
        this.database = database;
        this.onChanged = onChanged;
        this.bundledFonts = bundledFonts;
        this.cacheDir = cacheDir;
        this.downloader = downloader;
    }

    public final void deleteEntry(long _id) {
        FontCacheTable.queries().newDeleter(database)
                .where(FontCacheTable.ID.equal(_id))
                .execute();
    }

    /**
     * Returns nothing to the caller; the result shows up through typefaces and the onChanged
     * notification.
     */
    public void loadAsync(String fontId, Scheduler2 scheduler2) {
        SettingsSource.<Typeface>create(callback2 -> {
            fetchFont(fontId, callback2);
        }).subscribeOn(scheduler2).subscribe(typeface -> {
            onFontLoaded(typeface);
        }, error -> {
            onDownloadFailed(fontId, error);
        });
    }

    /**
     * Writes the whole stream to a temp file first, so a partial download never sits at a final id
     * path. The database row is inserted only after the copy finishes, and the file is then
     * renamed to that row's id.
     */
    public final Typeface download(String fontId) throws IOException {
        Logger3.info("FontCache", "started downloading '%s'", fontId);

        File temp = new File(cacheDir, "_tmp_" + tempCounter.incrementAndGet());
        Source source = null;
        BufferedSink sink = null;
        try {
            source = Okio.source(downloader.open(fontId));
            // mkdirs returns false when the folder already exists, so isDirectory tells that case
            // apart from a real failure. A failure is only logged, and opening the sink below then
            // throws.
            if (!cacheDir.mkdirs() && !cacheDir.isDirectory()) {
                Logger3.warn("FontCache", "cache dir not created: %s", cacheDir);
            }

            sink = Okio.buffer(Okio.sink(temp));
            sink.writeAll(source);
            sink.flush();
        } finally {
            IoUtils.closeQuietly(source);
            IoUtils.closeQuietly(sink);
        }

        Logger3.info("FontCache", "finished downloading '%s'", fontId);

        // Inserts a new row for the font name and uses its generated id as the file name; for
        // example, id 7 gives cacheDir/7.
        long id = queryFontId(fontId);
        File target = new File(cacheDir, String.valueOf(id));

        // If the rename fails, the new row is deleted so that no row points at a file that is not
        // there.
        if (!temp.renameTo(target)) {
            deleteEntry(id);
            throw new IllegalStateException("unable to rename '" + temp.getPath() + "' to '" + target.getPath() + "'");
        }

        Typeface typeface = readFontFile(id);
        // A file the platform cannot parse is removed together with its row, so readFromCache will
        // not find it again.
        if (typeface == null) {
            deleteEntry(id);
            target.delete();
            throw new IOException("unable to read font '" + fontId + "' from '" + target.getPath() + "'");
        }
        return typeface;
    }

    /**
     * Memory is checked first, then bundled fonts, then the disk cache. A hit is kept in
     * typefaces; a miss returns null and is not remembered, so the next call searches again.
     */
    public Typeface getTypeface(String fontId) {
        Typeface typeface = typefaces.get(fontId);
        if (typeface != null) {
            return typeface;
        }
        if (bundledFonts != null) {
            typeface = bundledFonts.loadTypeface(fontId);
            if (typeface != null) {
                Logger3.info("FontCache", "loaded '%s' from bundled fonts", fontId);
            }
        }
        if (typeface == null) {
            typeface = readFromCache(fontId);
            if (typeface != null) {
                Logger3.info("FontCache", "loaded '%s' from cache", fontId);
            }
        }
        if (typeface != null) {
            typefaces.put(fontId, typeface);
        }
        return typeface;
    }

    /**
     * putIfAbsent makes racing callers agree: whichever lock object was stored first is returned
     * to all of them.
     */
    public final Object lockFor(String fontId) {
        Object newLock = new Object();
        Object existingLock = locks.putIfAbsent(fontId, newLock);
        return existingLock != null ? existingLock : newLock;
    }

    public final long queryFontId(String fontId) {
        return FontCacheTable.queries().newQuery(database).setValues(new EntryBuilder().putString(FontCacheTable.NAME, fontId)).executeInsert();
    }

    /**
     * While the backoff is active, it completes without a value instead of downloading.
     */
    public final void fetchFont(String fontId, Callback2 callback) throws Exception {
        if (backoff.isBackingOff()) {
            Logger3.debug("FontCache", "skipped download request of '%s'; backoff delay: %s",
                    fontId, DurationFormat.format(backoff.currentDelay()));
            callback.onComplete();
            return;
        }
        Typeface typeface;
        synchronized (lockFor(fontId)) {
            // A thread that waited on this lock while another downloaded the same font finds it
            // here and does not download it again.
            if (typefaces.containsKey(fontId)) {
                callback.onComplete();
                return;
            }
            // If download throws, nothing is stored and the exception leaves the lock and reaches
            // the caller.
            typefaces.put(fontId, typeface = download(fontId));
        }
        callback.onSuccess(typeface);
    }

    public final void onFontLoaded(Typeface typeface) throws Exception {
        onChanged.run();
    }

    public final void onDownloadFailed(String fontId, Throwable error) throws Exception {
        backoff.registerError();
        Logger3.error("FontCache", "download of '%s' failed; backoff delay: %s", error,
                fontId, DurationFormat.format(backoff.currentDelay()));
    }

    /**
     * Returns null when there is no row. When a row exists but its file cannot be read, the row is
     * deleted so later lookups miss cleanly.
     */
    public final Typeface readFromCache(String fontId) {
        Long id = findCachedId(fontId);
        if (id != null) {
            Typeface typeface = readFontFile(id);
            if (typeface == null) {
                deleteEntry(id);
            }
            return typeface;
        } else {
            return null;
        }
    }

    /**
     * Any exception, including one for a missing file, is logged and turned into null.
     */
    public final Typeface readFontFile(long _id) {
        try {
            return Typeface.createFromFile(new File(cacheDir, String.valueOf(_id)));
        } catch (Exception e) {
            Logger3.error("FontCache", "error reading font from cache", e);
            return null;
        }
    }

    public final Long findCachedId(String fontId) {
        return FontCacheTable.queries().select(database)
                .where(FontCacheTable.NAME.equal(fontId))
                .queryLong(FontCacheTable.ID);
    }
}
