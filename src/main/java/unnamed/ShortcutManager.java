/*
 * Turns a camera shortcut on or off. The enabled flag lives in CameraShortcutPreferences.
 * setEnabled writes that flag, switches the boot receiver component, and then either creates and
 * updates the shortcut through StorageStats or removes it. It refuses to enable where
 * CameraShortcutSupport reports no support. refresh and restoreShortcut act only while the
 * preference is on. getShared returns one instance held by the Holder interface, while get and
 * create build a new instance on every call.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.brirotix.BriroTixApplication;
import com.brirotix.camerashortcut.CameraShortcutBootReceiver;
import com.brirotix.camerashortcut.StorageStats;

public class ShortcutManager {

    public final Application application;
    public final CameraShortcutPreferences prefs;
    public final StorageStats shortcut;

    public static ShortcutManager get() {
        return create();
    }

    public static ShortcutManager create() {
        return new ShortcutManager(BriroTixApplication.getInstance());
    }

    public static ShortcutManager getShared() {
        return Holder.INSTANCE;
    }

    public ShortcutManager(Application application) {
        this.application = application;
        prefs = new CameraShortcutPreferences(application);
        shortcut = new StorageStats(application);
    }

    public boolean isSupported() {
        return CameraShortcutSupport.isSupported(application);
    }

    public boolean isEnabled() {
        return prefs.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        // Enabling where the feature is unsupported silently does nothing, while disabling is
        // always carried out.
        if (enabled && !isSupported())
            return;
        prefs.setEnabled(enabled);
        setComponentEnabled(enabled);
        if (enabled) {
            shortcut.createShortcut();
            shortcut.updateShortcut();
        } else {
            shortcut.removeShortcut();
        }
    }

    /**
     * DONT_KILL_APP keeps the app's process running while the receiver's enabled state changes.
     */
    public final void setComponentEnabled(boolean enabled) {
        final PackageManager pkgManager = application.getPackageManager();
        final int newState = enabled
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        final ComponentName componentName = CameraShortcutBootReceiver.getComponentName(application);
        pkgManager.setComponentEnabledSetting(
                componentName,
                newState,
                PackageManager.DONT_KILL_APP);
    }

    public void refresh() {
        // With the preference off nothing happens, whatever the support status.
        if (!prefs.isEnabled())
            return;
        // If support has been lost, the whole feature is turned off, including the preference, the
        // receiver and the shortcut.
        if (isSupported())
            shortcut.updateShortcut();
        else
            setEnabled(false);
    }

    public void restoreShortcut() {
        if (!prefs.isEnabled())
            return;
        shortcut.createShortcut();
    }

    public interface Holder {
        /**
         * Built on first use, because an interface's fields are initialized when the interface is
         * first accessed.
         */
        ShortcutManager INSTANCE = ShortcutManager.get();
    }
}
