package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Whether this device can show a photo sphere or a multi-angle photo by its motion: that takes a
 * rotation vector sensor.
 */
public final class SphereSupport {
    public static boolean isAvailable(Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensors != null && sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }
}
