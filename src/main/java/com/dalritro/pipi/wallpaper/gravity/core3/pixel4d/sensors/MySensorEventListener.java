package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns a motion sensor into the device's tilt, each axis from -1 to 1, which the 4D renderer shifts its layers by.
 */
public abstract class MySensorEventListener implements SensorEventListener {

    protected final SensorManager sensorManager;
    protected final Context context;
    private volatile float tiltX;
    private volatile float tiltY;

    public MySensorEventListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
        this.context = context;
    }

    /** The sensor this listener reads. */
    protected abstract Sensor getSensor();

    public void register() {
        Sensor sensor = getSensor();
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    public float getTiltX() {
        return tiltX;
    }

    public float getTiltY() {
        return tiltY;
    }

    protected void setTilt(float x, float y) {
        tiltX = Math.max(-1f, Math.min(1f, x));
        tiltY = Math.max(-1f, Math.min(1f, y));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        onSensorValues(event.values, event.timestamp);
    }

    /** Reads one sensor event ([timestamp] in nanoseconds) into the tilt. */
    protected abstract void onSensorValues(float[] values, long timestamp);

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
