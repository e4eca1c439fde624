package unnamed;

import android.os.Bundle;

import java.util.UUID;

/**
 * Names the screen that an action, an argument bundle or an analytics event comes from (a request
 * key is a name of its own). Two keys with the same name are equal; a bundle keeps a key as its
 * name under the caller's key.
 */
public final class Keys {

    private final String name;

    public Keys(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A key of its own for one request, unequal to every other. */
    public static Keys generate() {
        return new Keys(UUID.randomUUID().toString());
    }

    // Bundles

    public static void putInBundle(Bundle bundle, String key, Keys value) {
        bundle.putString(key, value != null ? value.name : null);
    }

    /** The key kept under the caller's key, or null when the bundle holds none. */
    public static Keys fromBundle(Bundle bundle, String key) {
        String name = bundle != null ? bundle.getString(key) : null;
        return name != null ? new Keys(name) : null;
    }

    // Screens

    public static Keys albumScreen() {
        return new Keys("Album");
    }

    public static Keys artistScreen() {
        return new Keys("Artist");
    }

    public static Keys chainStep() {
        return new Keys("Edit Profile");
    }

    public static Keys chatOpened() {
        return new Keys("MiDrive Chat Opened");
    }

    public static Keys create() {
        return new Keys("Photos");
    }

    public static Keys current() {
        return new Keys("Selection Actions");
    }

    public static Keys currentScreen() {
        return new Keys("Item Actions");
    }

    public static Keys dataRequest() {
        return new Keys("This Day");
    }

    public static Keys defaultScreen() {
        return new Keys("Local Folder Picker");
    }

    public static Keys defaults() {
        return new Keys("Sheet");
    }

    public static Keys discover() {
        return new Keys("Discover");
    }

    public static Keys discoverItems() {
        return new Keys("Discover Items");
    }

    public static Keys driveShown() {
        return new Keys("MiDrive Shown");
    }

    public static Keys dropboxImport() {
        return new Keys("Dropbox Import");
    }

    public static Keys empty() {
        return new Keys("Media Favorites");
    }

    public static Keys facebookImport() {
        return new Keys("Facebook Import");
    }

    public static Keys folderKey() {
        return new Keys("Device Folders");
    }

    public static Keys fromCurrentScreen() {
        return new Keys("Favorites");
    }

    public static Keys getDefault() {
        return new Keys("Home");
    }

    public static Keys getDefaultKey() {
        return new Keys("Protected Collection");
    }

    public static Keys getKey() {
        return new Keys("Discover Places Map");
    }

    public static Keys getLoginKey() {
        return new Keys("Login");
    }

    public static Keys getScreenKey() {
        return new Keys("This Day Details");
    }

    public static Keys getSettingsScreen() {
        return new Keys("Wallpaper Settings");
    }

    public static Keys getSignUpKey() {
        return new Keys("Sign Up");
    }

    public static Keys googlePhotosImport() {
        return new Keys("Google Photos Import");
    }

    public static Keys itemsStep() {
        return new Keys("MiDrive Items");
    }

    public static Keys loginTapped() {
        return new Keys("Login Tapped");
    }

    public static Keys mediaBrowse() {
        return new Keys("Media Browse");
    }

    public static Keys mediaComments() {
        return new Keys("Media Comments");
    }

    public static Keys mediaMetadata() {
        return new Keys("Media Metadata");
    }

    public static Keys membersOpened() {
        return new Keys("MiDrive Members Opened");
    }

    public static Keys membersScreen() {
        return new Keys("MiDrive Members");
    }

    public static Keys miDrive() {
        return new Keys("MiDrive");
    }

    public static Keys miDriveFolder() {
        return new Keys("MiDrive Folder");
    }

    public static Keys miDriveScreen() {
        return new Keys("MiDrive Tags");
    }

    public static Keys miDriveSource() {
        return new Keys("Add To MiDrive");
    }

    public static Keys musicLanding() {
        return new Keys("Music Landing");
    }

    public static Keys musicLandingScreen() {
        return new Keys("Music");
    }

    public static Keys pendingAction() {
        return new Keys("Discover Tags");
    }

    public static Keys photosScreen() {
        return new Keys("Photos Timeline");
    }

    public static Keys pickerKeys() {
        return new Keys("File Picker");
    }

    public static Keys placesRefresher() {
        return new Keys("Discover Places");
    }

    public static Keys playerListScreen() {
        return new Keys("Player List");
    }

    public static Keys playlistScreen() {
        return new Keys("Playlist");
    }

    public static Keys referFriend() {
        return new Keys("Refer A Friend");
    }

    public static Keys screenKey() {
        return new Keys("Collections");
    }

    public static Keys setAs() {
        return new Keys("Set As");
    }

    public static Keys settings() {
        return new Keys("Backup Settings");
    }

    public static Keys settingsKey() {
        return new Keys("MiDrive Chat");
    }

    public static Keys settingsOpened() {
        return new Keys("MiDrive Settings Opened");
    }

    public static Keys signUpTapped() {
        return new Keys("Sign Up Tapped");
    }

    public static Keys sourceKey() {
        return new Keys("Show Fragment");
    }

    public static Keys startTask() {
        return new Keys("Device Collections");
    }

    public static Keys tagItems() {
        return new Keys("Discover Tag Items");
    }

    public static Keys upsellScreen() {
        return new Keys("Upsell");
    }

    public static Keys videos() {
        return new Keys("Videos");
    }

    public static Keys wallpaperPreview() {
        return new Keys("Wallpaper Preview");
    }

    public static Keys yearsScreen() {
        return new Keys("Photos Years");
    }

    public static Keys wallpaperSources() {
        return new Keys("Wallpaper Sources");
    }

    public static Keys get() {
        return new Keys("Flow Invite");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Keys && name.equals(((Keys) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
