/*
 * Turns accelerometer and proximity readings into two flags, upright and near, and calls a
 * listener whenever either flag flips. Accelerometer samples are processed at most once per 300
 * ms. A sample counts as upright when the device's z axis is between 25 and 155 degrees from
 * gravity. registerListener starts whichever sensors exist and acquires the proximity wake lock if
 * one was created, and unregisterListener stops the sensors and releases the lock.
 */
package com.sydato.android.app.activity.tour.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.sydato.android.util.ApiLevel;

import java.lang.reflect.Field;

public class DevicePositionDetector {

    private SensorManager senSensorManager;
    private Sensor senAccelerometer;
    private Sensor senProximity;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * Wake lock level used on Lollipop and later. On older releases it is replaced by the
     * platform's proximity constant when reflection finds it.
     */
    private int proximityWakeLockLevel = 32;

    /**
     * Time of the last processed accelerometer sample, used for the 300 ms throttle.
     */
    private long lastUpdate = 0;
    private float[] gravity = new float[3];
    /**
     * Set in the constructor from whether the sensor service and each default sensor exist.
     * Registration skips missing sensors.
     */
    private boolean accelerometerExists = true;
    private boolean proximityExists = true;
    /**
     * Last reported states. Comparing new readings against them decides when to notify.
     */
    private boolean near = false;
    private boolean upright = false;

    private static final long UPDATE_FREQUENCY = 300;

    private Listener devicePositionListener;

    /**
     * Receives both current flags whenever either one changes.
     */
    public interface Listener {
        public void onPositionUpdate(boolean upright, boolean near);
    }

    public DevicePositionDetector(Context context) {
        senSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (senSensorManager != null) {
            senAccelerometer = senSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            senProximity = senSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        accelerometerExists = senSensorManager != null && senAccelerometer != null;
        proximityExists = senSensorManager != null && senProximity != null;

        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        initializeProximityWakelock();
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            boolean uprightChanged = false;
            boolean nearChanged = false;

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long curTime = System.currentTimeMillis();

                // Copied so normalizing does not change the event's own array.
                gravity = event.values.clone();

                // only allow one update every 300ms.
                if ((curTime - lastUpdate) > UPDATE_FREQUENCY) {
                    lastUpdate = curTime;

                    boolean isUpright = !(isDeviceFlat(gravity));
                    uprightChanged = hasChanged(upright, isUpright);
                    upright = isUpright;
                }
            }

            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                float distance = event.values[0];
                // Only a reading of exactly 0 counts as near. Any positive distance counts as far.
                boolean isNear = distance == 0;
                nearChanged = hasChanged(near, isNear);
                near = isNear;
            }

            // notify only when the upright or near state has changed
            if (devicePositionListener != null && (uprightChanged || nearChanged)) {
                devicePositionListener.onPositionUpdate(upright, near);
            }
        }

    };

    /**
     * Scales the vector to unit length in place, e.g. (0, 3, 4) becomes (0, 0.6, 0.8).
     */
    private void normalizeData(float[] data) {
        // normalize data
        double length = Math.sqrt(data[0] * data[0] + data[1] * data[1] +
                data[2] * data[2]);
        data[0] = (float) (data[0] / length);
        data[1] = (float) (data[1] / length);
        data[2] = (float) (data[2] / length);
    }

    // the angle between the device's z axis and gravity tells whether it lies flat
    private boolean isDeviceFlat(float[] data) {
        normalizeData(data);
        // After normalizing, z is the cosine of the tilt. For (0, 0.6, 0.8), acos(0.8) is about 37
        // degrees, so the device is not flat. A z near +1 or -1 gives under 25 or over 155
        // degrees, which means lying face up or face down.
        int rotation = (int) Math
                .round((Math.toDegrees(Math.acos(data[2]))));

        if (rotation < 25 || rotation > 155) { // device is flat
            return true;
        } else { // portrait or landscape
            return false;
        }
    }

    private boolean hasChanged(boolean status1, boolean status2) {
        if (status1 == status2) {
            return false;
        }
        return true;
    }

    /**
     * On Lollipop and later, the level is used only if the platform reports it supported, and
     * otherwise no wake lock is made. Older releases read the level by reflection, keep the
     * default if that fails, and create the lock in either case.
     */
    @SuppressLint("NewApi")
    private void initializeProximityWakelock() {
        if (ApiLevel.aboveEq(ApiLevel.LOLLIPOP)) {
            // use the new api
            if (powerManager.isWakeLockLevelSupported(proximityWakeLockLevel)) {
                wakeLock = powerManager.newWakeLock(proximityWakeLockLevel, getClass().getCanonicalName());
            }
        } else { // try to get the level through reflection
            try {
                Field f = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
                proximityWakeLockLevel = f.getInt(null);
            } catch (Throwable ignored) {
            }

            wakeLock = powerManager.newWakeLock(proximityWakeLockLevel, getClass().getCanonicalName());
        }
    }

    public void setDevicePositionListener(Listener listener) {
        devicePositionListener = listener;
    }

    public void registerListener() {
        // start listening for device orientation changes
        if (accelerometerExists)
            senSensorManager.registerListener(sensorEventListener, senAccelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        if (proximityExists)
            senSensorManager.registerListener(sensorEventListener, senProximity,
                    SensorManager.SENSOR_DELAY_NORMAL);

        // The held check stops repeated registration from acquiring the lock more than once.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void unregisterListener() {
        // stop listening for device orientation changes
        if (accelerometerExists)
            senSensorManager.unregisterListener(sensorEventListener);
        if (proximityExists)
            senSensorManager.unregisterListener(sensorEventListener);

        // Released only if held, so a second unregister leaves the lock alone.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
