package com.brirotix.imageediting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.JobTestSupport;
import com.brirotix.orbic.R;
import com.brirotix.sync.LocalContentJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import unnamed.FileIdColumn;
import unnamed.ImageIntentSheet;
import unnamed.MediaItem2;
import unnamed.MediaItemArgs;
import unnamed.MediaItemQueries;

/**
 * The photo editing job: a device photo opens in the editor under the crop bar; Square, the Browns
 * effect, a frame, a swipe right (undo) and left (redo), and Save write a new square JPEG with that
 * colour change and frame under "My Edited Files", which then becomes a media item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditJobTest extends JobTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void tap(FragmentActivity activity, String text) throws Exception {
        JobTestSupport.tap(activity.getWindow().getDecorView(), text);
        settle(1);
    }

    /** A swipe across the view, from fromX to toX. */
    private void fling(View view, float fromX, float toX) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
        settle(1);
    }

    @Test
    public void cropEffectAndSaveWriteAnEditedCopy() throws Exception {
        phone();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf(context.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        LocalContentJobService.schedule(context); // as the app's first start does

        // a.jpg, 1200x800 of one grey, is on the device.
        File photo = cameraFile("a.jpg");
        Bitmap source = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF808080);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues values = photoRow("a.jpg", 12, 1749081600000L);
        values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), photo.getPath());
        MediaItem2 item = new MediaItem2();
        item.localId = insert(values);
        item.encodedOn = 1749081600000L;

        // The viewer's Edit: the builder starts the editor on the photo.
        FragmentActivity viewer = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ImageEditingActivity.Builder(viewer, item).start(viewer);
        Intent started = shadowOf(viewer).getNextStartedActivity();
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, started).setup().get();
        settle(1);
        assertNotNull(withText(editor.getWindow().getDecorView(), "Crop"));

        tap(editor, "Square");
        tap(editor, "Effects");
        tap(editor, "Browns");
        tap(editor, "OK");
        // Basic's white border, at the size bar's middle: its band is a part of the shorter side.
        tap(editor, "Frames");
        tap(editor, "Basic");
        ((androidx.recyclerview.widget.RecyclerView) editor.findViewById(R.id.frame_list)).getChildAt(1).performClick();
        settle(1);
        tap(editor, "OK");
        // On the frame collections, which edit nothing, a swipe right undoes and a swipe left redoes.
        tap(editor, "Frames");
        View overlay = editor.findViewById(R.id.editing_overlay);
        fling(overlay, 100, 500);
        assertEquals(1, editor.redoStack.size());
        assertNotNull(withText(overlay, "Redo"));
        fling(overlay, 500, 100);
        assertEquals(0, editor.redoStack.size());
        assertNotNull(withText(overlay, "Undo"));
        editor.onBackPressed();
        settle(1);
        tap(editor, "Save");
        assertTrue(editor.isFinishing());

        File copy = new File(new MediaItemArgs(started.getBundleExtra("EXTRA_BUILDER")).getOutputPath());
        assertEquals("My Edited Files/a_edited.jpg", copy.getParentFile().getName() + "/" + copy.getName());
        await(copy::isFile);
        settle(1);
        Bitmap edited = BitmapFactory.decodeFile(copy.getPath());
        assertNotNull(edited);
        // Square's frame, a tenth in from the top and bottom, cropped once: the crop screen shown
        // again after each tool commits nothing that the user did not change.
        assertTrue(edited.getWidth() + "x" + edited.getHeight(), Math.abs(edited.getWidth() - 640) <= 1 && Math.abs(edited.getHeight() - 640) <= 1);
        int pixel = edited.getPixel(320, 320);
        assertTrue(Integer.toHexString(pixel), (pixel >> 16 & 0xFF) > (pixel & 0xFF) + 20); // Browns warmed the grey
        assertTrue(Integer.toHexString(edited.getPixel(20, 320)), (edited.getPixel(20, 320) & 0xFF) > 0xF0); // the border

        // The MediaStore change runs the content job, whose refresh makes the copy a media item.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        await(() -> {
            try (android.database.Cursor rows = context.getContentResolver().query(MediaItemQueries.mediaItemsUri(),
                    new String[] {FileIdColumn.LOCAL_FILE_PATH.getName()},
                    FileIdColumn.LOCAL_FILE_PATH.getName() + " = ?", new String[] {copy.getPath()}, null)) {
                return rows.moveToFirst();
            }
        });
        // The copy keeps the photo's time: its GPS time is on a 24-hour clock (midnight UTC here).
        assertEquals("00:00:00", new androidx.exifinterface.media.ExifInterface(copy.getPath())
                .getAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_TIMESTAMP));
    }

    /** The viewer's Set as sheet, its activity made again (the phone turned): Set as wallpaper still opens the editor on the photo. */
    @Test
    public void setAsWallpaperAfterTurningOpensTheEditor() throws Exception {
        phone();
        File photo = cameraFile("b.jpg");
        photo.createNewFile();
        ContentValues values = photoRow("b.jpg", 12, 1749081600000L);
        values.put(FileIdColumn.LOCAL_FILE_PATH.getName(), photo.getPath());
        MediaItem2 item = new MediaItem2();
        item.localId = insert(values);

        ActivityController<FragmentActivity> viewer = Robolectric.buildActivity(FragmentActivity.class).setup();
        ImageIntentSheet.show(viewer.get().getSupportFragmentManager(), Uri.fromFile(photo), item);
        settle(1);
        viewer.recreate();
        settle(1);
        JobTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Set as wallpaper");
        Intent started = shadowOf(viewer.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(photo.getPath(), new MediaItemArgs(started.getBundleExtra("EXTRA_BUILDER")).getSourcePath());
    }
}
