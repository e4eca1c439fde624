/*
 * Answers questions about live wallpapers and opens the related screens. Whether any activity
 * handles the live-wallpaper picker intent is resolved once and cached in a static field. The
 * WallpaperManager checks compare the active wallpaper's package with this app's package. The
 * picker and settings screens are started with fixed intents and flags.
 */
package unnamed;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.brirotix.wallpaper.WallpaperService;
import com.brirotix.wallpaper.settings.WallpaperSettingsActivity_;

import java.util.List;

public final class LiveWallpaperUtils
{
    // 0 = not resolved yet, 1 = live wallpaper picker available, 2 = not available
    public static volatile int wallpaperType = 0;

    /**
     * The first call queries PackageManager and stores the result, and later calls reuse it. Once
     * the cache holds a nonzero value it is never queried again, even if picker apps are installed
     * or removed later.
     */
    public static int getType(Context context)
    {
        int type = wallpaperType;
        if (type == 0)
        {
            type = queryWallpaperType(context);
            wallpaperType = type;
        }
        return type;
    }

    public static boolean isLiveWallpaper(Context context)
    {
        return getType(context) == 1;
    }

    public static boolean isAppWallpaper(Context context)
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        if (info != null)
        {
            AppLog.debug("LiveWallpaper", "wallpaper package" + info.getPackageName());
            AppLog.debug("LiveWallpaper", "wallpaper service info" + info.getServiceInfo());
            AppLog.debug("LiveWallpaper", "wallpaper service name" + info.getServiceName());
        }
        else
        {
            AppLog.debug("LiveWallpaper", "wallpaper info is null");
        }
        // A null WallpaperInfo, meaning no live wallpaper is set, makes the compared package null.
        String wallpaperPackage = info != null ? info.getPackageName() : null;
        AppLog.debug("LiveWallpaper", "wallpaperPackage=" + wallpaperPackage + ", app package=" + context.getPackageName());
        return StringUtils.equal(context.getPackageName(), wallpaperPackage);
    }

    /**
     * Does nothing when no picker activity exists. Otherwise it asks the picker to preselect this
     * app's WallpaperService component.
     */
    public static void openLiveWallpaperPicker(Context context)
    {
        if (!isLiveWallpaper(context))
        {
            return;
        }
        Intent intent;
        intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        final ComponentName componentName = new ComponentName(context, WallpaperService.class);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static void openWallpaperSettings(Context context)
    {
        Intent intent = new Intent(context, WallpaperSettingsActivity_.class);
        // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK clears any task the activity would join
        // before starting it, and the screen is left out of the recents list.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        intent.putExtra("EXTRA_START_FROM_SETTINGS", false);
        context.startActivity(intent);
    }

    /**
     * Returns 1 when at least one activity resolves ACTION_CHANGE_LIVE_WALLPAPER and 2 otherwise,
     * and never returns 0, so getType caches it.
     */
    public static int queryWallpaperType(Context context)
    {
        final Intent pickWallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(pickWallpaper, 0);
        return list.size() != 0 ? 1 : 2;
    }

    /**
     * Queries WallpaperManager only while the stored flag is false and writes the result back.
     * Once the flag is stored as true, later calls return it without checking the active
     * wallpaper.
     */
    public static boolean isCurrentWallpaper(Context context)
    {
        final WallpaperPreferences preferences = new WallpaperPreferences(context);
        if (!preferences.isLiveWallpaperOnceEnabled())
        {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            final WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            final String currentWallpaperPackage = wallpaperInfo != null ? wallpaperInfo.getPackageName() : null;
            final boolean isLiveWallpaperCurrent = StringUtils.equal(context.getPackageName(), currentWallpaperPackage);
            preferences.setLiveWallpaperOnceEnabled(isLiveWallpaperCurrent);
        }
        return preferences.isLiveWallpaperOnceEnabled();
    }
}
