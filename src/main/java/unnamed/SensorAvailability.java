/*
 * Probes the SensorManager once, at construction, for gyroscope and accelerometer sensors and
 * keeps two flags. After that the flags never change, so a new instance is needed to re-check the
 * device.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Records whether the device has a gyroscope and an accelerometer.
 */
public final class SensorAvailability implements StateProbe {
    private boolean gyroscopeAvailable;
    private boolean accelerometerAvailable;

    public SensorAvailability(SensorManager sensorManager) {

        List<Sensor> gyroscopeList = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
        // A flag stays false when the list is empty, so a missing sensor reads as unavailable.
        if (gyroscopeList.size() > 0) {
            gyroscopeAvailable = true;
        }

        List<Sensor> accelerometerList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerList.size() > 0) {
            accelerometerAvailable = true;
        }

        String gyroscopeMessage = StringDecoder.decode("") + gyroscopeAvailable;
        String accelerometerMessage = StringDecoder.decode("") + accelerometerAvailable;
    }

    /**
     * isReady reports the accelerometer flag, not the gyroscope one.
     */
    @Override
    public boolean isReady() {
        return accelerometerAvailable;
    }

    /**
     * isEnabled reports the gyroscope flag.
     */
    @Override
    public boolean isEnabled() {
        return gyroscopeAvailable;
    }
}
