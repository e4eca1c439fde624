package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery state at construction, read from the sticky ACTION_BATTERY_CHANGED broadcast. With
 * no broadcast (no battery) the device counts as plugged in and full.
 */
public final class BatteryInfo {
    /** At or below this percentage the battery is critical. */
    public static final int CRITICAL_PERCENT = 5;

    public final int status;
    public final int percent;

    public BatteryInfo(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            status = BatteryManager.BATTERY_STATUS_FULL;
            percent = 100;
        } else {
            status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            percent = level >= 0 && scale > 0 ? level * 100 / scale : 100;
        }
    }

    /** Running on battery: discharging, or plugged in but not charging. */
    public boolean isDischarging() {
        return status == BatteryManager.BATTERY_STATUS_DISCHARGING
                || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING;
    }

    /** Running on battery with CRITICAL_PERCENT or less left. */
    public boolean isCritical() {
        return isDischarging() && percent <= CRITICAL_PERCENT;
    }
}
