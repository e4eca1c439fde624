/*
 * Reads and stores app version numbers. Normally they come from a persisted preference and the app
 * version; when BatteryLevelCalculator's isDebugWhatsNew flag is set, they come from that
 * calculator's stored values instead. Each method checks the flag on every call, so saving, the
 * current version and the last version all switch source together.
 */
package unnamed;

public class AppVersionTracker {
    public final Preference2 lastVersionPref = new Preference2("last_message_app_version");

    public void saveCurrentVersion() {
        BatteryLevelCalculator calculator = BatteryLevelCalculator.getInstance();
        boolean overridden = calculator.isDebugWhatsNew();
        Version2 current = this.getCurrentVersion();
        if (overridden) {
            calculator.saveUpdateVersion(current.getVersion());
        } else {
            this.lastVersionPref.set(current.getVersion());
        }

    }

    public Version2 getCurrentVersion() {
        boolean overridden = BatteryLevelCalculator.getInstance().isDebugWhatsNew();
        String current = overridden ? BatteryLevelCalculator.getInstance().getCurrentVersion() : Version.getAppVersion();
        return Version2.parse(current);
    }

    public Version2 getLastVersion() {
        BatteryLevelCalculator calculator = BatteryLevelCalculator.getInstance();
        boolean overridden = calculator.isDebugWhatsNew();
        // The preference is read with "1.0.0" passed as its default, even when the flag makes this
        // value unused.
        String s = (String)this.lastVersionPref.get("1.0.0");
        String last = overridden ? calculator.getUpdateVersion() : s;
        return Version2.parse(last);
    }
}
