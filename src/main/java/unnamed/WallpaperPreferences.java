/*
 * Offers typed getters and setters over the private SharedPreferences file WallpaperPrefs, one key
 * per setting. A getter returns its default when its key has never been stored. Every setter
 * writes through apply, which updates the in-memory values at once and saves to disk in the
 * background, so a getter called right after sees the new value. Each getter and setter pair must
 * keep using the same key string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class WallpaperPreferences {

    public final SharedPreferences prefs;

    public WallpaperPreferences(Context context) {
        // getSharedPreferences returns the same preferences object for a given name within the
        // process, so every instance reads and writes the same stored values.
        this.prefs = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
    }

    public boolean isScrollingEffectEnabled() {
        // Defaults to true, like isWifiOnly, so both settings are on until explicitly turned off.
        return prefs.getBoolean("scrollingEffectEnabled", true);
    }

    public void setScrollingEffectEnabled(boolean enabled) {
        prefs.edit().putBoolean("scrollingEffectEnabled", enabled).apply();
    }


    public void setWifiOnly(boolean flag) {
        prefs.edit().putBoolean("wifiOnly", flag).apply();
    }

    public boolean isWifiOnly() {
        return prefs.getBoolean("wifiOnly", true);
    }

    public void clear() {
        // Removes every key, after which each getter returns its default again; for example,
        // getCurrentImageId returns -1.
        prefs.edit().clear().apply();
    }

    public long getCurrentImageId() {
        // Returns -1 while no image id has been stored.
        return prefs.getLong("currentImageId", -1L);
    }

    public boolean isDebugMode() {
        // Debug mode, favorites, recent and the live wallpaper once flag all default to false.
        return prefs.getBoolean("debugMode", false);
    }

    public boolean isDefaultImagesEnabled() {
        return prefs.getBoolean("defaultImagesEnabled", true);
    }

    public int getDoubleTapAction() {
        // Stored ints are returned as written, with no range check on read or write.
        return prefs.getInt("doubleTapAction", 101);
    }

    public int getFadeTransition() {
        return prefs.getInt("fadeTransition", 250);
    }

    public boolean isFavoritesEnabled() {
        return prefs.getBoolean("favoritesEnabled", false);
    }

    public int getImageDisplayTime() {
        return prefs.getInt("imageDisplayTime", 15000);
    }

    public long getLastDataRefreshTimeMillis() {
        // Both timestamps read as 0 until first stored.
        return prefs.getLong("lastDataRefreshTimeMillis", 0L);
    }

    public long getLastImageChangeTimeMillis() {
        return prefs.getLong("lastImageChangeTimeMillis", 0L);
    }

    public boolean isLiveWallpaperOnceEnabled() {
        return prefs.getBoolean("liveWallpaperOnceEnabled", false);
    }

    public int getPreviewDisplayTime() {
        return prefs.getInt("previewDisplayTime", 5000);
    }

    public boolean isRecentEnabled() {
        return prefs.getBoolean("recentEnabled", false);
    }

    public void setCurrentImageId(long imageId) {
        prefs.edit().putLong("currentImageId", imageId).apply();
    }

    public void setDebugMode(boolean enabled) {
        prefs.edit().putBoolean("debugMode", enabled).apply();
    }

    public void setDefaultImagesEnabled(boolean enabled) {
        prefs.edit().putBoolean("defaultImagesEnabled", enabled).apply();
    }

    public void setDoubleTapAction(int action) {
        prefs.edit().putInt("doubleTapAction", action).apply();
    }

    public void setFadeTransition(int duration) {
        prefs.edit().putInt("fadeTransition", duration).apply();
    }

    public void setFavoritesEnabled(boolean enabled) {
        prefs.edit().putBoolean("favoritesEnabled", enabled).apply();
    }

    public void setImageDisplayTime(int duration) {
        // Setters accept any value without validation, so zero or negative durations are stored
        // unchanged.
        prefs.edit().putInt("imageDisplayTime", duration).apply();
    }

    public void setLastDataRefreshTimeMillis(long timeMillis) {
        prefs.edit().putLong("lastDataRefreshTimeMillis", timeMillis).apply();
    }

    public void setLastImageChangeTimeMillis(long timeMillis) {
        prefs.edit().putLong("lastImageChangeTimeMillis", timeMillis).apply();
    }

    public void setLiveWallpaperOnceEnabled(boolean enabled) {
        prefs.edit().putBoolean("liveWallpaperOnceEnabled", enabled).apply();
    }

    public void setPreviewDisplayTime(int duration) {
        prefs.edit().putInt("previewDisplayTime", duration).apply();
    }

    public void setRecentEnabled(boolean enabled) {
        prefs.edit().putBoolean("recentEnabled", enabled).apply();
    }
}
