/*
 * Runs the live wallpaper as an Android WallpaperService. When its engine is created, it builds a
 * view, a model and a controller, and then forwards surface, offset, touch and visibility events
 * to the controller. A GestureDetector recognises double-taps, and they are the only gesture
 * passed on. A preview engine marks the wallpaper-preview key through the settings observer, while
 * other engines post settings properties. Destroying the surface posts those properties again half
 * a second later on a background handler.
 */
package com.brirotix.wallpaper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import unnamed.BackgroundThreads;
import unnamed.ChainStep;
import unnamed.CommonProperties;
import unnamed.EventTracker;
import unnamed.Keys;
import unnamed.Logger5;
import unnamed.WallpaperPreferences;

public class WallpaperService extends android.service.wallpaper.WallpaperService {
    @Override
    public android.service.wallpaper.WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends android.service.wallpaper.WallpaperService.Engine {
        /**
         * Field order matters here: context must be assigned before gestureDetector, which reads
         * it when it is constructed.
         */
        public final Context context = WallpaperService.this.getBaseContext();
        public WallpaperConfig.WallpaperHost controller;
        public GestureDetector gestureDetector = new GestureDetector(WallpaperEngine.this.context, new TapGestureListener());

        public WallpaperEngine() {
            super();
        }

        public final void resetCache() {
            CommonProperties.postSettingsProperties(context);
        }

        @Override // android.service.wallpaper.WallpaperService.Engine
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Logger5.debug("WallpaperService", "onCreate");
            WallpaperConfig.RenderSurface renderSurface = new WallpaperView(context, surfaceHolder, isPreview());
            WallpaperConfig.WallpaperSource wallpaperSource = new WallpaperModel(context, new WallpaperPreferences(context), isPreview());
            controller = new WallpaperController(renderSurface, wallpaperSource, isPreview());
            // The source gets its host before controller.onCreate. create reloads settings and
            // pushes the fade and scroll values to the host only when a host is set.
            wallpaperSource.setCallback(controller);
            if (isPreview()) {
                ((ChainStep) EventTracker.observeSettings().forKey(Keys.wallpaperPreview())).apply();
            } else {
                CommonProperties.postSettingsProperties(context);
            }
            controller.onCreate();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            Logger5.debug("WallpaperService", "onSurfaceDestroyed");
            // Through the controller, this stops the model's timers, loads and thumbnail requests
            // and drops pending last-added sources.
            controller.onDestroy();
            BackgroundThreads.getHandler().postDelayed(() -> resetCache(), 500);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            Logger5.debug("WallpaperService", "onSurfaceChanged: %s*%s", Integer.valueOf(width), Integer.valueOf(height));
            controller.onSurfaceSizeChanged(width, height);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // Only the horizontal offset is used; the controller applies it only when the bitmap
            // is wider than the surface.
            controller.onScrollOffset(xOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            // Every touch event goes to the detector, and the detector calls back here only for
            // double-taps.
            gestureDetector.onTouchEvent(motionEvent);
        }

        @Override // android.service.wallpaper.WallpaperService.Engine
        public void onVisibilityChanged(boolean visible) {
            Logger5.debug("WallpaperService", "onVisibilityChanged = %s", Boolean.valueOf(visible));
            // Through the controller, visibility resumes or pauses the model, and hiding also
            // cancels a running fade.
            controller.setVisible(visible);
        }

        public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
            public TapGestureListener() {
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                controller.onTap(context);
                // Returning true marks the double-tap as handled.
                return true;
            }
        }
    }
}
