/*
 * Holds display intervals in milliseconds, a size test for media items, and the three interfaces
 * that connect the wallpaper's parts. WallpaperSource supplies bitmaps and follows the lifecycle.
 * WallpaperHost receives those bitmaps and decides how to draw them. RenderSurface does the
 * drawing. WallpaperModel, WallpaperController and the view the service creates fill these roles.
 */
package com.brirotix.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.TimeUnit;

import unnamed.ItemRecord;
import unnamed.MediaItem2;

public abstract class WallpaperConfig {

    /**
     * Each constant is a millisecond count narrowed to int; the largest, one day, is 86,400,000
     * and fits.
     */
    public static final int DELAY_5_SECONDS = (int) TimeUnit.SECONDS.toMillis(5);
    public static final int DELAY_15_SECONDS = (int) TimeUnit.SECONDS.toMillis(15);
    public static final int DELAY_30_SECONDS = (int) TimeUnit.SECONDS.toMillis(30);
    public static final int DELAY_1_MINUTE = (int) TimeUnit.MINUTES.toMillis(1);
    public static final int DELAY_2_MINUTES = (int) TimeUnit.MINUTES.toMillis(2);
    public static final int DELAY_5_MINUTES = (int) TimeUnit.MINUTES.toMillis(5);
    public static final int DELAY_10_MINUTES = (int) TimeUnit.MINUTES.toMillis(10);
    public static final int DELAY_15_MINUTES = (int) TimeUnit.MINUTES.toMillis(15);
    public static final int DELAY_30_MINUTES = (int) TimeUnit.MINUTES.toMillis(30);
    public static final int DELAY_1_HOUR = (int) TimeUnit.HOURS.toMillis(1);
    public static final int DELAY_2_HOURS = (int) TimeUnit.HOURS.toMillis(2);
    public static final int DELAY_1_DAY = (int) TimeUnit.DAYS.toMillis(1);
    public static final int DELAY_3_SECONDS = (int) TimeUnit.SECONDS.toMillis(3);
    /**
     * WallpaperModel also uses this as its source refresh period.
     */
    public static final int DEFAULT_DELAY = DELAY_1_HOUR;

    /**
     * A set caption flag always passes. Otherwise the item must be an image, with both sides at
     * least 800 and width divided by height strictly between 0.5 and 2. For example, width 1600
     * and height 1200 give 1.33 and pass, width 2000 and height 900 give 2.22 and fail, and a zero
     * height gives a ratio of 0 and fails.
     */
    public static boolean isTallLayout(float height, float width, boolean isImage, boolean hasCaptionFlag) {
        if (hasCaptionFlag) {
            return true;
        }

        float ratio = height != 0 ? (width / height) : 0;
        return isImage && (
                (width >= 800 && height >= 800) || (((width >= 800) && (height >= 800)))) && ratio > 0.5 && ratio < 2;
    }

    public static boolean isTallItem(MediaItem2 item) {
        // A media type of 1 counts as an image.
        return isTallLayout(item.getHeight(), item.getWidth(), item.getMediaType() == 1, item.hasCaptionFlag());
    }

    /**
     * Here the caption flag is read from bit 0x400 of the record's state.
     */
    public static boolean isTallImage(ItemRecord item) {
        return isTallLayout(
                item.getHeight(), item.getWidth(),
                item.getMediaType() == 1,
                (item.getState() & 0x400) != 0);
    }

    public interface WallpaperSource {
        void resume();

        void pause();

        void create();

        void destroy();

        void refresh();

        /**
         * isAnimating tells the source whether a fade is running when the double-tap arrives.
         */
        void onTap(Context context, boolean isAnimating);

        Bitmap getMiniThumbnail();

        Bitmap getCurrentBitmap();

        void setCallback(WallpaperHost callback);

        boolean isLoading();
    }

    public interface WallpaperHost {
        void drawPlaceholder();

        void setVisible(boolean visible);

        void setFadeAllowed(boolean allow);

        void onSurfaceSizeChanged(int width, int height);

        int getSurfaceWidth();

        void onTap(Context context);

        void onScrollOffset(float offset);

        void configureFade(boolean fadeEnabled, int fadeDuration);

        /**
         * WallpaperController fades only when isPlaceholder is true and an old bitmap exists;
         * otherwise it draws the new bitmap directly.
         */
        void onBitmapsChanged(Bitmap oldBitmap, Bitmap newBitmap, boolean isPlaceholder);

        int getSurfaceHeight();

        void onCreate();

        void onDestroy();
    }

    public interface RenderSurface {
        void clear();

        void setSize(int width, int height);

        /**
         * WallpaperController sets disableScrolling when it draws the half-size mini thumbnail.
         */
        void drawBitmap(Bitmap bitmap, int alpha, float scroll, boolean disableScrolling);

        int getWidth();

        int getHeight();
    }
}
