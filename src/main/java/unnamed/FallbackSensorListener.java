package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/**
 * Tilt from the accelerometer, for devices without a gyroscope: how far gravity leans from the way the phone
 * was first held, smoothed so the layers do not shake.
 */
public class FallbackSensorListener extends MySensorEventListener {

    private static final float SMOOTHING = 0.15f;
    private float restX = Float.NaN;
    private float restY;
    private float x;
    private float y;

    public FallbackSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected Sensor getSensor() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    protected void onSensorValues(float[] values, long timestamp) {
        if (Float.isNaN(restX)) {
            restX = values[0];
            restY = values[1];
        }
        x += SMOOTHING * ((restX - values[0]) / SensorManager.GRAVITY_EARTH - x);
        y += SMOOTHING * ((values[1] - restY) / SensorManager.GRAVITY_EARTH - y);
        setTilt(x * 2f, y * 2f);
    }
}
