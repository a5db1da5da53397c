/*
 * Starts StepService with a fake step counter sensor and feeds it readings, which are totals since
 * boot, then reads today's count back from StepCountStore.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import unnamed.StepCountStore

@RunWith(RobolectricTestRunner::class)
class StepServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private val stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)

    private fun stepsSinceBoot(total: Int) {
        val event = SensorEventBuilder.newBuilder(stepCounter, floatArrayOf(total.toFloat())).build()
        shadowOf(sensors).sendSensorEventToListeners(event)
    }

    @Test
    fun countsTodaysStepsFromTheStepCounterAndStartsAgainAfterAReboot() {
        // Robolectric's sensor manager lists no sensors until one is added, so this must come
        // before the service is created and registers.
        shadowOf(sensors).addSensor(stepCounter)
        Robolectric.buildService(StepService::class.java, Intent(app, StepService::class.java))
            .create().startCommand(0, 1)

        stepsSinceBoot(1000)
        stepsSinceBoot(1250)
        // The first reading sets the base, so 1250 − 1000 gives 250.
        assertEquals(250, StepCountStore.getTodaySteps())

        // the counter restarts from zero after a reboot
        stepsSinceBoot(40)
        stepsSinceBoot(100)
        // 40 is below the last total of 1250, so it becomes the new base and 100 − 40 gives the 60
        // read back; the earlier 250 is not part of the result.
        assertEquals(60, StepCountStore.getTodaySteps())
    }
}
