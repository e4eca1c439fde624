/*
 * Delivers gyroscope samples, with the current display rotation, to one replaceable callback. The
 * constructor looks up the default gyroscope. register and unregister attach or detach the inner
 * forwarder, and each event flows from the forwarder to onSensorEvent and then to the callback.
 * Sample delivery and callback replacement share one lock, so they never overlap.
 */
package com.brirotix.mpo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

public class GyroscopeHelper {
    public Context context;
    public SensorManager sensorManager;
    public boolean available;

    public GyroscopeCallback callback = null;
    public SensorEventForwarder forwarder = new SensorEventForwarder();

    public Sensor gyroscope;

    public Object lock = new Object();

    public interface GyroscopeCallback {
        /**
         * Called for each gyroscope sample.
         *
         * @param timestamp values from SensorEvent.timestamp (nanoseconds)
         * @param yaw first axis value of the sample
         * @param pitch second axis value of the sample
         * @param rotationConstant current rotation of the default display
         */
        boolean onSample(long timestamp, float yaw, float pitch, int rotationConstant);
    }

    /**
     * One listener instance is kept so that unregister can detach the same object that register
     * attached.
     */
    public class SensorEventForwarder implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            GyroscopeHelper.this.onSensorEvent(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // No-op
        }
    }

    public GyroscopeHelper(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        available = gyroscope != null;
    }

    /**
     * Samples that arrive while no callback is set are dropped. The rotation is read again for
     * every sample, so a turn of the display shows from the next event on. The boolean that
     * onSample returns is ignored.
     */
    public void onSensorEvent(SensorEvent event) {
        synchronized (lock) {
            if (callback != null) {
                WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
                int rot = wm.getDefaultDisplay().getRotation();
                callback.onSample(event.timestamp, event.values[0], event.values[1], rot);
            }
        }
    }


    public final void register() {
        if (available)
            sensorManager.registerListener(forwarder, gyroscope, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Both steps run under the lock, so a sample that arrives after registration waits until the
     * new callback is stored.
     */
    public void setCallback(GyroscopeCallback _callback) {
        synchronized (lock) {
            register();
            callback = _callback;
        }
    }

    /**
     * The callback stays set; samples simply stop arriving until register runs again.
     */
    public void unregister() {
        if (available)
            sensorManager.unregisterListener(forwarder);
    }

}
