/*
 * Keeps the air conditioner widget's state as Gson JSON in SPUtils storage and posts every saved
 * state on the default EventBus. Each public action loads the stored state, passes it to a
 * matching pure function that returns a modified copy, and then saves and posts that copy. A null
 * from the pure function means no change, so nothing is written or posted. A single lazily created
 * instance serves all callers.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import unnamed.StringDecoder

/**
 * The private constructor means the only instance is the one handed out by getInstance.
 */
class AirConditionerWidgetManager private constructor() {

    companion object {
        const val ACTION_POWER = 1

        const val ACTION_MODE = 2

        const val ACTION_WIND_SPEED = 3

        const val ACTION_TEMP_UP = 2

        const val ACTION_TEMP_DOWN = 1

        // 模拟空调状态的存储Key
        private val STATE_KEY = StringDecoder.decode("")

        /**
         * SYNCHRONIZED lazy creation builds the instance under a lock on first access, so
         * concurrent first callers all get the same object.
         */
        @get:JvmName("instanceValue")
        private val instance: AirConditionerWidgetManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AirConditionerWidgetManager()
        }

        fun getInstance() = instance
    }

    /**
     * Posts the state object itself, so subscribers receive AirConditionerWidgetState events.
     */
    private fun postStateEvent(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }

    /**
     * The state is written before the event goes out, so the stored JSON is already replaced when
     * subscribers are notified.
     */
    private fun persistState(state: AirConditionerWidgetState) {
        SPUtils.getInstance().put(STATE_KEY, GsonUtils.toJson(state))
        postStateEvent(state)
    }

    /**
     * 获取当前状态
     */
    fun loadState(): AirConditionerWidgetState {
        // With no saved JSON, for example on first use, the default-constructed state is returned.
        val json = SPUtils.getInstance().getString(STATE_KEY, "")
        return if (json.isEmpty()) {
            // 默认状态
            AirConditionerWidgetState()
        } else {
            GsonUtils.fromJson(json, AirConditionerWidgetState::class.java)
        }
    }

    /**
     * 开关切换
     */
    fun togglePower() {
        val state = loadState()
        // Unlike the other actions, power is always toggled and saved, whether the unit is on or
        // off.
        persistState(togglePowerState(state))
    }

    /**
     * 模式切换
     */
    fun toggleMode() {
        val state = loadState()
        // When the pure function returns null (power off, or a limit reached), the early return
        // skips both saving and posting, so listeners see no event.
        persistState(toggleModeState(state) ?: return)
    }

    /**
     * 风向切换
     */
    fun cycleWindDirection() {
        val state = loadState()
        persistState(toggleWindDirectionState(state) ?: return)
    }

    /**
     * 风速切换
     */
    fun cycleWindSpeed() {
        val state = loadState()
        persistState(toggleWindSpeedState(state) ?: return)
    }

    /**
     * 温度调高
     */
    fun increaseTemperature() {
        val state = loadState()
        persistState(increaseTemperatureState(state) ?: return)
    }

    /**
     * 温度调低
     */
    fun decreaseTemperature() {
        val state = loadState()
        persistState(decreaseTemperatureState(state) ?: return)
    }

    fun togglePowerState(state: AirConditionerWidgetState): AirConditionerWidgetState {
        // Only the power flag changes, so mode, wind and temperature are kept and come back when
        // the unit is turned on again.
        return state.copy(state = !state.state)
    }

    /**
     * 具体 api:返回切换模式后的新状态，关机时返回 null
     */
    fun toggleModeState(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // 模式在两种之间切换(1->2, 2->1)
        val newMode = if (state.mode == 1) 2 else 1
        return state.copy(mode = newMode)
    }

    /**
     * 具体 api:返回切换风向后的新状态，关机时返回 null
     */
    fun toggleWindDirectionState(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Direction 1 becomes 0, and any other value becomes 1.
        val newDir = if (state.windDirection == 1) 0 else 1
        return state.copy(windDirection = newDir)
    }

    /**
     * 具体 api:返回切换风速后的新状态，关机时返回 null（风速在1-3之间循环：3->1）
     */
    fun toggleWindSpeedState(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Example: 1→2, 2→3, 3→1.
        val newSpeed = if (state.windSpeed == 3) 1 else state.windSpeed + 1
        return state.copy(windSpeed = newSpeed)
    }

    /**
     * 具体 api:返回温度调高后的新状态，关机或已到上限时返回 null
     */
    fun increaseTemperatureState(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        // Temperature stays within 16..30. For example, 29 becomes 30 and is saved, while at 30
        // null is returned and nothing changes.
        if (!state.state || state.temperature >= 30) return null
        return state.copy(temperature = state.temperature + 1)
    }

    /**
     * 具体 api:返回温度调低后的新状态，关机或已到下限时返回 null
     */
    fun decreaseTemperatureState(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        // For example, 17 becomes 16, while at 16 null is returned.
        if (!state.state || state.temperature <= 16) return null
        return state.copy(temperature = state.temperature - 1)
    }
}
