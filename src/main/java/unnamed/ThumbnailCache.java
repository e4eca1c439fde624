/*
 * Keeps one small thumbnail per TextSource key in a concurrent map, with no eviction other than
 * clear. putThumbnail builds a thumbnail only when the key is absent; createThumbnail scales the
 * bitmap to about 1024 pixels in RGB_565, runs BitmapUtils.process on it and records the time
 * taken, which getStats reports with a size estimate.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailCache {

    public final ConcurrentHashMap<TextSource, RefCountedBitmap> entries = new ConcurrentHashMap<>();

    public final ThumbnailStats stats = new ThumbnailStats();
    public final Clock3 clock = new Clock3();

    public void clear() {
        entries.clear();
    }

    public final RefCountedBitmap createThumbnail(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        long startTime = clock.getTime();
        double aspect = bitmap.getWidth() / (double) bitmap.getHeight();
        // Keeps the aspect ratio with width times height near 1024. Example 400x200: aspect 2,
        // width floor(sqrt(2048)) = 45, height floor(22.5) = 22. A very tall source, where
        // aspect*1024 is below 1, gives width 0, which createBitmap rejects.
        int newWidth = (int) Math.floor(Math.sqrt(aspect * 1024));
        int newHeight = (int) Math.floor(newWidth / aspect);
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, newWidth, newHeight),
                null);

        Bitmap rounded = BitmapUtils.process(scaledBitmap, 3);
        long endTime = clock.getTime();
        stats.timer.addSample(endTime - startTime);

        return new RefCountedBitmap(1, rounded);
    }

    public RefCountedBitmap getThumbnail(TextSource idModel) {
        return entries.get(idModel);
    }

    public KeyValueBuilder getStats() {
        return stats.toReport();
    }

    public class ThumbnailStats {
        public final SampleBuffer timer = new SampleBuffer();

        public KeyValueBuilder toReport() {
            return new KeyValueBuilder()
                    .put("elements", entries.size())
                    .put("memory usage (approx)", new ByteCount(entries.size() * 2048))
                    .put("create thumb (ns)", timer.snapshot());
        }
    }

    public void putThumbnail(TextSource idModel, Bitmap bitmap) {
        // From API N the map creates at most once per key atomically, and a null result stores
        // nothing; before N two callers may both create, and the later put is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            entries.computeIfAbsent(idModel, key -> createThumbnailForKey(bitmap, key));
        else if (!entries.containsKey(idModel)) {
            RefCountedBitmap thumb = createThumbnail(bitmap);
            if (thumb != null)
                entries.put(idModel, thumb);
        }
    }

    public final RefCountedBitmap createThumbnailForKey(Bitmap bitmap, TextSource key) {
        return createThumbnail(bitmap);
    }

}
