package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/**
 * Tilt from the gyroscope: the turn rates are summed into angles (a full tilt at {@link #MAX_ANGLE} radians)
 * that slowly return to rest, so the picture settles when the phone is held still.
 */
public class PreferredSensorListener extends MySensorEventListener {

    static final float MAX_ANGLE = 0.5f;
    private static final float RETURN_PER_SECOND = 0.5f;
    private long lastTimestamp;
    private float angleX;
    private float angleY;

    public PreferredSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected Sensor getSensor() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    @Override
    protected void onSensorValues(float[] values, long timestamp) {
        if (lastTimestamp != 0) {
            float dt = (timestamp - lastTimestamp) / 1e9f;
            float keep = Math.max(0f, 1f - RETURN_PER_SECOND * dt);
            // rotation about the y axis tilts the picture sideways, about the x axis up and down
            angleX = clamp((angleX + values[1] * dt) * keep);
            angleY = clamp((angleY + values[0] * dt) * keep);
            setTilt(angleX / MAX_ANGLE, angleY / MAX_ANGLE);
        }
        lastTimestamp = timestamp;
    }

    private static float clamp(float angle) {
        return Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, angle));
    }
}
