/*
 * Sits between the engine, the source and the render surface. Engine events arrive through
 * WallpaperHost, lifecycle and tap calls go out to the source, and bitmaps go to the surface. When
 * the source marks a new bitmap for a fade, the controller fades the old bitmap out through
 * ImageFader, then fades in whatever bitmap the source holds at that moment; each animation step
 * returns through drawFrame. Drawing is skipped while the wallpaper is not visible, and hiding it
 * cancels any fade.
 */
package com.brirotix.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import unnamed.Logger5;

public class WallpaperController implements WallpaperConfig.WallpaperHost, ImageFader.FadeListener {
        public final WallpaperConfig.RenderSurface surface;
        public final WallpaperConfig.WallpaperSource source;
        public final boolean preview;

        /**
         * Last horizontal offset passed to onScrollOffset; 0.5 is used whenever scrolling does not
         * apply.
         */
        public float scrollOffset = 0.5f;

        public boolean visible;
        /**
         * Holds whatever the source passes to setFadeAllowed; WallpaperModel passes its
         * scrolling-effect setting, and here the value gates scrolling.
         */
        public boolean fadeAllowed;
        /**
         * True when the configured fade duration is non-zero.
         */
        public boolean fadeEnabled;

        /**
         * Created with this controller as its listener, so fade frames and end events come back to
         * drawFrame, onFadeOutDone and onFadeInDone.
         */
        public ImageFader fader = new ImageFader(this);

        public WallpaperController(WallpaperConfig.RenderSurface surface,
                                  WallpaperConfig.WallpaperSource source, boolean preview) {
            this.surface = surface;
            this.source = source;
            this.preview = preview;
        }

        @Override
        public void onCreate() {
            source.create();
        }

        @Override
        public void onDestroy() {
            source.destroy();
        }

        @Override
        public void drawPlaceholder() {
            if (!visible) {
                Logger5.warn("WallpaperController", "drawPlaceholder called while not visible");
                return;
            }

            // While the source is still loading its first item, the surface is left as it is
            // instead of being cleared.
            if (!source.isLoading()) {
                surface.clear();
            }
        }

        @Override
        public void setVisible(boolean isVisible) {
            visible = isVisible;
            if (isVisible) {
                source.resume();
            } else {
                // The fade is cancelled so that no end runnable starts a fade-in while the
                // wallpaper is hidden.
                fader.cancel();
                source.pause();
            }
        }

        @Override
        public void setFadeAllowed(boolean allow) {
            this.fadeAllowed = allow;
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            surface.setSize(width, height);
            // refresh makes the source drop its current bitmap, so only the mini thumbnail or a
            // placeholder can be drawn at this point.
            source.refresh();

            Bitmap miniThumbnail = source.getMiniThumbnail();
            if (miniThumbnail != null) {
                // The mini thumbnail is half the surface size, so it is drawn with the alternative
                // flag, which doubles its width in the scroll check.
                drawWallpaper(miniThumbnail, 255, true);
            } else {
                drawPlaceholder();
            }
        }

        @Override
        public void drawFrame(Bitmap animated, int alpha) {
            drawWithoutFade(animated, alpha);
        }

        @Override
        public int getSurfaceWidth() {
            return surface.getWidth();
        }

        @Override
        public void onTap(Context context) {
            if (preview) return;
            source.onTap(context, fader.isAnimating());
        }

        @Override
        public void onScrollOffset(float offset) {
            Bitmap currentBitmap = source.getCurrentBitmap();
            // Scrolling applies only when the bitmap is wider than the surface. During a fade, the
            // new offset is just stored, and the next frame picks it up.
            if (currentBitmap != null && fadeAllowed && currentBitmap.getWidth() > surface.getWidth()) {
                scrollOffset = offset;
                if (!fader.isAnimating()) {
                    showBitmap(currentBitmap);
                }
            }
        }

        @Override
        public void configureFade(boolean fadeEnabled, int fadeDuration) {
            this.fadeEnabled = fadeEnabled;
            fader.setDuration(fadeDuration);
        }


        @Override
        public void onBitmapsChanged(Bitmap oldBitmap, Bitmap newBitmap, boolean isPlaceholder) {
            transitionTo(oldBitmap, newBitmap, isPlaceholder);
        }

        @Override
        public int getSurfaceHeight() {
            return surface.getHeight();
        }

        @Override
        public void onFadeOutDone() {
            Logger5.debug("WallpaperController", "fade out finished, fade in started");
            // The fade-in uses the source's bitmap as it is now, so a bitmap that arrived during
            // the fade-out is the one faded in.
            fader.fadeIn(source.getCurrentBitmap());
        }

        @Override
        public void onFadeInDone() {
            Logger5.debug("WallpaperController", "fade in finished");
        }

        public final void drawWithoutFade(Bitmap bitmap, int alpha) {
            drawWallpaper(bitmap, alpha, false);
        }

        public final void drawWallpaper(Bitmap bitmap, int alpha, boolean alternative) {
            if (!visible) {
                Logger5.warn("WallpaperController", "drawWallpaper called while not visible");
                return;
            }

            // For example, a 540 px mini thumbnail on a 1080 px surface counts as 1080 and can
            // scroll; drawn normally, it would stay centred.
            int bmpWidth = alternative ? bitmap.getWidth() * 2 : bitmap.getWidth();
            float scroll = (!preview && fadeAllowed && bmpWidth >= surface.getWidth())
                    ? scrollOffset : 0.5f;
            surface.drawBitmap(bitmap, alpha, scroll, alternative);
        }

        public final void showBitmap(Bitmap bitmap) {
            transitionTo(null, bitmap, false);
        }

        /**
         * There are three cases for a non-null new bitmap. It fades out the old bitmap when one
         * exists, fades are on and the source flagged the change. It draws at full alpha when no
         * fade is running. During a fade-in, it swaps the bitmap the fade draws. During a
         * fade-out, the new bitmap is not drawn here; onFadeOutDone collects it from the source.
         */
        public final void transitionTo(Bitmap oldBitmap, Bitmap newBitmap, boolean isPlaceholder) {
            if (newBitmap != null) {
                if (oldBitmap != null && fadeEnabled && isPlaceholder) {
                    Logger5.debug("WallpaperController", "fade out started");
                    fader.fadeOut(oldBitmap);
                } else if (!fader.isAnimating()) {
                    drawWithoutFade(newBitmap, 255);
                } else if (fader.isFadingIn()) {
                    fader.setBitmap(newBitmap);
                }
            } else {
                drawPlaceholder();
            }
        }
    }
