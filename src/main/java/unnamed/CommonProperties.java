/*
 * Gathers device, settings, upload, location and sync-state properties and hands them to EventHub.
 * Each post method queues its matching send or request method on EventHub's handler, so the
 * gathering runs there and not on the caller's thread; postAllProperties queues four of them in a
 * fixed order. Location is queued only through postLocationProperties. Each send builds a
 * LinkedHashMap, so the keys keep insertion order, and passes an immutable copy to the matching
 * EventHub track method. The location result arrives later, through success and failure listeners
 * on the last known fix.
 */
package unnamed;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.brirotix.app.AppLocale;
import com.brirotix.app.upgrades.AppUpgrades;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class CommonProperties {
    /**
     * Every accessor starts an EventHub user-properties chain, typed as a different interface.
     */
    public static Chainable<ResultStep<ValueStep<WrapperStep<StepWithName<LazyStep<CacheManager2>>>>>> getSyncLiveData() {
        return EventHub.getInstance();
    }

    public static ChainableWrapper<Chainable2<CacheManager2>> getSyncLiveData2() {
        return EventHub.getInstance();
    }

    public static SyncSource<CacheManager2> getSyncObservable() {
        return EventHub.getInstance();
    }

    public static Seekable<CacheManager2> getSyncStream() {
        return EventHub.getInstance();
    }

    public static UsedStorageStep<CacheManager2> getSyncLiveState() {
        return EventHub.getInstance();
    }

    /**
     * Location is not included here; it needs a permission and is queued through
     * postLocationProperties.
     */
    public static void postAllProperties(Context context) {
        postUploadProperties(context);
        postSettingsProperties(context);
        postDeviceProperties(context);
        postSyncState(context);
    }

    public static void postUploadProperties(Context context) {
        EventHub
                .getHandler()
                .post(() -> CommonProperties.sendUploadProperties(context));
    }

    public static void postSettingsProperties(Context context) {
        EventHub
                .getHandler()
                .post(() -> CommonProperties.sendSettingsProperties(context));
    }

    public static void postDeviceProperties(Context context) {
        EventHub
                .getHandler()
                .post(() -> CommonProperties.sendDeviceProperties(context));
    }

    public static void postSyncState(Context context) {
        EventHub
                .getHandler()
                .post(() -> CommonProperties.refreshSession(context));
    }

    public static void postLocationProperties(Context context) {
        EventHub
                .getHandler()
                .post(() -> CommonProperties.requestLocation(context));
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Null when the service is missing or any step throws, since the exception is swallowed;
        // both network checks below treat null as not connected.
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
        }
        return networkInfo;
    }

    public static void sendDeviceProperties(Context context) {
        boolean isTablet = Utilities.isTabletContext(context);
        // The carrier name stays null when the telephony service is unavailable, and that null is
        // still stored under the carrier key.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String operatorName = null;
        if (telephonyManager != null) {
            operatorName = telephonyManager.getNetworkOperatorName();
        }
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        AbstractMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("app_version", Version.getAppVersion());
        properties.put("platform", "Android");
        properties.put("os_name", "Android");
        properties.put("os_version", Build.VERSION.RELEASE);
        properties.put("device_brand", Build.BRAND);
        properties.put("device_manufacturer", Build.MANUFACTURER);
        properties.put("device_model", Build.MODEL);
        properties.put("carrier", operatorName);
        properties.put("Cellular Usage", isMobileNetwork(networkInfo));
        properties.put("wifi", isWifiNetwork(networkInfo));
        // The advertising ID lookup can block and quietly gives null on any failure; only in that
        // case is the adid key left out.
        String advertisingId = getAdvertisingId(context);
        if (advertisingId != null) {
            properties.put("adid", advertisingId);
        }
        properties.put("start_version", AppUpgrades.getStartVersion(context));
        properties.put("Device Is Tablet", isTablet);
        EventHub.trackDeviceProperties(ImmutableArrayMap.copyOf(properties));
    }

    public static String getAdvertisingId(Context context) {
        String id = null;
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                id = info.getId();
            }
        } catch (Exception e) {
        }
        return id;
    }

    public static boolean isMobileNetwork(NetworkInfo networkInfo) {
        // True only for a connected mobile network; null info, a disconnected network or any other
        // network type gives false.
        return (networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) ? false : true;
    }

    public static boolean isWifiNetwork(NetworkInfo networkInfo) {
        return (networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) ? false : true;
    }

    public static void sendSettingsProperties(Context context) {
        // Long.MIN_VALUE marks the no-user case, so hasUser is false both when there is no
        // connection and when a profile reports that ID.
        UserProfile user = ((MediaSession2) ServiceLocator.getClient()).getConnection();
        long userId = user != null ? user.getUserId() : Long.MIN_VALUE;
        boolean hasUser = userId != Long.MIN_VALUE;

        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        String wallpaperPackage = wallpaperInfo != null ? wallpaperInfo.getPackageName() : null;
        // Compares this app's package with the live wallpaper's package, which is null when no
        // live wallpaper is set.
        boolean enableWallpaper = StringUtils.equal(context.getPackageName(), wallpaperPackage);

        AbstractMap<String, Object> properties = new LinkedHashMap<>();

        // The two-factor key is sent only in premium builds, and it reports false when there is no
        // user.
        if (PlatformSettings.create().isPremium()) {
            properties.put("Enable Two-Factor Authentication", user != null && user.isTwoFactor());
        }
        // Per-user preferences are read only when a user exists, so the upload, tips and
        // suggestions keys are absent otherwise; the wallpaper key is sent in every case.
        if (hasUser) {
            boolean remindersEnabled = new SuggestionStore(context).isEnabled();
            UploadPreferences userPreferences = UploadPreferences.loadForDevice(context);
            TipPreferences tipsPreferences = new TipPreferences(context);
            properties.put(AppTitles.prefixTitle("Upload Wi-Fi Only"), userPreferences.isWifiOnly());
            properties.put(AppTitles.prefixTitle("Upload While Roaming"), userPreferences.isWhileRoaming());
            properties.put(AppTitles.prefixTitle("Upload Photos"), userPreferences.isPhotos());
            properties.put(AppTitles.prefixTitle("Upload Videos"), userPreferences.isVideos());
            properties.put(AppTitles.prefixTitle("Enable Tips And Hints"), tipsPreferences.isEnabled());
            properties.put(AppTitles.prefixTitle("MiDrive Suggestions"), remindersEnabled);
        }
        properties.put(AppTitles.prefixTitle("Enable Wallpaper"), enableWallpaper);
        EventHub.trackSettingsProperties(ImmutableArrayMap.copyOf(properties));
    }

    public static void sendUploadProperties(Context context) {
        UserProfile user = ((MediaSession2) ServiceLocator.getClient()).getConnection();
        long userId = user != null ? user.getUserId() : Long.MIN_VALUE;
        boolean hasUser = userId != Long.MIN_VALUE;
        // The upload properties are collected by SyncTask from the user ID, which is
        // Long.MIN_VALUE when there is no user, together with the hasUser flag.
        new SyncTask().execute(userId, hasUser, new ApiPreferences(context));
    }

    public static void requestLocation(Context context) {
        // Without coarse location permission the method logs and returns, so no listener is
        // registered and no location properties are sent.
        if (!StoragePermissions.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            Logger5.logWarning("CommonProperties", "Can't obtain location, permission denied");
            return;
        }
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        // getLastLocation can succeed with a null location when no fix is cached;
        // onLocationReceived then does nothing.
        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(location -> CommonProperties.onLocationReceived(context, location))
                .addOnFailureListener(e -> CommonProperties.onLocationError(e));
    }

    public static void onLocationReceived(Context context, Location location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Logger5.logInfo("CommonProperties", "Location successfully retrieved: %f, %f", latitude, longitude);
            // Reverse geocoding runs synchronously here; when it finds no address, the three place
            // keys are sent as empty strings and the coordinates are still sent.
            Address address = getAddress(context, latitude, longitude);
            AbstractMap<String, Object> properties = new LinkedHashMap<>();
            properties.put("Latitude", latitude);
            properties.put("Longitude", longitude);
            properties.put("City", address != null ? address.getLocality() : "");
            properties.put("AdminArea", address != null ? address.getAdminArea() : "");
            properties.put("Country", address != null ? address.getCountryName() : "");
            EventHub.trackLocationProperties(ImmutableArrayMap.copyOf(properties));
        }
    }

    public static void onLocationError(Exception e) {
        Logger5.logError("CommonProperties", "Error retrieving location", e);
    }

    /**
     * Subscribes the observable form of the EventHub chain with the current app locale, casts the
     * result to CacheManager2 and refreshes it.
     */
    public static void refreshSession(Context context) {
        ((CacheManager2) getSyncObservable()
                .subscribe(AppLocale.getLocale(context)))
                .refresh();
    }

    public static Address getAddress(Context context, double latitude, double longitude) {
        // The locale is fixed to US, so place names come back in US English whatever the device
        // locale is.
        Geocoder geocoder = new Geocoder(context, Locale.US);
        try {
            // Asks for at most one result and takes the first; a null or empty list and an
            // IOException both give null.
            List<Address> locations = geocoder.getFromLocation(latitude, longitude, 1);
            return locations == null || locations.isEmpty() ? null : locations.get(0);
        } catch (IOException e) {
            Logger5.logError("CommonProperties", "Error retrieving location address", e);
            return null;
        }
    }
}
