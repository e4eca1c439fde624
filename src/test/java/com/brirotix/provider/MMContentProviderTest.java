package com.brirotix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BackgroundThreads;
import unnamed.FileIdColumn;
import unnamed.MediaItemQueries;

/** The provider's write paths: rows written and deleted (the upload queue's clean-up: BackgroundJobTest). */
@RunWith(RobolectricTestRunner.class)
public class MMContentProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private Uri insertItem(String name, int action) {
        ContentValues values = new ContentValues();
        values.put(FileIdColumn.FILE_NAME.getName(), name);
        values.put(FileIdColumn.ACTION.getName(), action);
        return resolver.insert(MediaItemQueries.mediaItemsUri(), values);
    }

    private int actionOf(Uri item) {
        try (Cursor cursor = resolver.query(MediaItemQueries.mediaItemUri(ContentUris.parseId(item)),
                new String[]{FileIdColumn.ACTION.getName()}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /** The application's start-up work on the background thread ends inside the test that started it. */
    @After
    public void finishStartup() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        BackgroundThreads.getHandler().post(done::countDown);
        done.await(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void insertAndDeleteWriteThroughTheProvider() {
        Robolectric.setupContentProvider(MMContentProvider.class, "com.brirotix.orbic");
        Uri retried = insertItem("b.jpg", 2);
        Uri other = insertItem("c.jpg", 5);
        assertEquals(2, actionOf(retried));

        assertEquals(1, resolver.delete(MediaItemQueries.mediaItemUri(ContentUris.parseId(retried)), null, null));
        assertEquals(-1, actionOf(retried));
        assertEquals(5, actionOf(other));
        try {
            resolver.update(MediaItemQueries.homeUri(), new ContentValues(), null, null);
            fail("home is not written");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void photosListAndTheirFilesAreRead() throws Exception {
        Robolectric.setupContentProvider(MMContentProvider.class, "com.brirotix.orbic");
        java.io.File photo = new java.io.File(context.getFilesDir(), "a.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        long id = 0;
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            ContentValues values = new ContentValues();
            values.put(FileIdColumn.FILE_NAME.getName(), name);
            values.put(FileIdColumn.MEDIA_TYPE.getName(), 1);
            values.put(FileIdColumn.OWNER_ID.getName(), -1);
            values.put(FileIdColumn.STATE.getName(), 12); // on the device and wanted there
            values.put(FileIdColumn.ENCODED_ON.getName(), 1000L);
            values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), new java.io.File(context.getFilesDir(), name).getPath());
            long inserted = ContentUris.parseId(resolver.insert(MediaItemQueries.mediaItemsUri(), values));
            id = id == 0 ? inserted : id;
        }
        // content://com.brirotix.orbic/u/-/photos
        try (Cursor photos = resolver.query(MediaItemQueries.photosUri(),
                new String[] {FileIdColumn.FILE_NAME.getName()}, null, null, null)) {
            assertEquals(2, photos.getCount());
        }
        try (java.io.InputStream in = resolver.openInputStream(Uri.parse("content://com.brirotix.orbic/media_items/" + id + "/file/a.jpg"))) {
            assertEquals(3, in.readAllBytes().length);
        }
    }
}
