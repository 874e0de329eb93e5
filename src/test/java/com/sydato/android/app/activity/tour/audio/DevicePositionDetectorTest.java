/*
 * Feeds made-up accelerometer and proximity readings through Robolectric's ShadowSensorManager to
 * a DevicePositionDetector and records every (upright, near) pair it reports as a string. The
 * sensors must be added before the detector is built, and registerListener must be called before
 * readings are sent; after unregisterListener no reading may reach the listener.
 */
package com.sydato.android.app.activity.tour.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Holding the phone up to the ear (upright, something near) is what switches tour audio to the earpiece. */
@RunWith(RobolectricTestRunner.class)
public class DevicePositionDetectorTest {

    private final ShadowSensorManager sensors = shadowOf((SensorManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    private final List<String> updates = new ArrayList<>();

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

    /**
     * Builds an event for the sensor from the given values (x, y, z for the accelerometer, a
     * distance for proximity) and hands it straight to every registered listener.
     */
    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void changesOfPostureOrNearnessAreReportedOnce() throws Exception {
        sensors.addSensor(accelerometer);
        sensors.addSensor(proximity);
        DevicePositionDetector detector = new DevicePositionDetector(RuntimeEnvironment.getApplication());
        detector.setDevicePositionListener(new DevicePositionDetector.Listener() {
            @Override
            public void onPositionUpdate(boolean upright, boolean near) {
                updates.add(upright + "/" + near);
            }
        });
        detector.registerListener();

        send(accelerometer, 0f, 9.5f, 2f);   // held up
        send(proximity, 0f);                  // at the ear
        send(proximity, 0f);                  // no change
        send(accelerometer, 0f, 0f, 9.8f);    // within 300 ms: not read
        // Sleeps past the 300 ms the detector is expected to skip readings for, so the next
        // accelerometer reading counts.
        Thread.sleep(350);
        send(accelerometer, 0f, 0.5f, -9.8f); // face down on a table
        send(proximity, 5f);
        // Held up gives upright without near, and a distance of 0 adds near. The repeated 0 and
        // the early reading add nothing. Face down clears upright, and a distance of 5 clears
        // near.
        assertEquals("[true/false, true/true, false/true, false/false]", updates.toString());

        detector.unregisterListener();
        // This reading would change nearness, so any update after unregistering would show up in
        // the count.
        send(proximity, 0f);
        assertEquals(4, updates.size());
    }
}
