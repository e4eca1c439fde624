package com.brirotix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.brirotix.debug.DebugReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FileIdColumn;
import unnamed.MediaItemQueries;

/** The provider's write paths: the debug receiver's upload clean-up, and rows written and deleted. */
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

    @Test
    public void clearUploadsAndDeleteWriteThroughTheProvider() {
        Robolectric.setupContentProvider(MMContentProvider.class, "com.brirotix.orbic");
        Uri queued = insertItem("a.jpg", 1);
        Uri retried = insertItem("b.jpg", 2);
        Uri other = insertItem("c.jpg", 5);

        new DebugReceiver().onReceive(context, new Intent("com.brirotix.intent.action.CLEAR_UPLOADS"));

        assertEquals(0, actionOf(queued));
        assertEquals(0, actionOf(retried));
        assertEquals(5, actionOf(other));

        assertEquals(1, resolver.delete(MediaItemQueries.mediaItemUri(ContentUris.parseId(retried)), null, null));
        assertEquals(-1, actionOf(retried));
        assertEquals(5, actionOf(other));
        try {
            resolver.update(MediaItemQueries.homeUri(), new ContentValues(), null, null);
            fail("home is not written");
        } catch (IllegalArgumentException expected) {
        }
    }
}
