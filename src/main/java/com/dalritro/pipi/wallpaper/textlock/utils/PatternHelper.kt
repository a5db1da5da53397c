/*
 * Runs the pattern-lock logic for two flows. When setting a pattern, validateForSetting needs the
 * same pattern drawn twice and then saves it through PatternCipher into SPUtils. When checking,
 * validateForChecking compares a drawn pattern with the stored one and counts failures up to
 * MAX_ATTEMPTS. Each call updates message and the state flags and reports the outcome through the
 * optional lockViewState callback. reset clears the counters and the first drawing so a new round
 * can start.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.PatternCipher
import unnamed.StringDecoder

open class PatternHelper {
    companion object {
        // 解锁错误次数上限
        const val MAX_ATTEMPTS = 5
        
        // 最短长度
        const val MIN_POINTS = 2
        
        private val patternKey = StringDecoder.decode("")
    }
    
    // 存储密码
    private var storedPattern: String? = null
    
    // 错误次数
    private var errorCount = 0
    
    // 是否划线结束
    private var drawComplete = false
    
    // 是否验证结束
    private var checkDone = false
    
    // 是否确认结束
    private var confirmed = false
    
    // 临时存储第一次输入的点
    private var firstPattern: String? = null
    
    var message: String? = null
        private set
    
    /**
     * Uses the list's toString, so [0, 1, 2] becomes "[0, 1, 2]"; order matters, and [2, 1, 0]
     * does not match it.
     */
    private fun patternToString(pattern: List<Int>): String {
        return pattern.toString()
    }
    
    /**
     * The stored value is decrypted before comparison, so it must have been written by
     * savePattern.
     */
    private fun loadPattern(): String? {
        val base64 = SPUtils.getInstance()?.getString(patternKey)
        return base64?.let {
            PatternCipher.decrypt(it)
        }
    }
    
    private val firstDrawMessage: String = StringDecoder.decode("")
    private val confirmMessage: String = StringDecoder.decode("")
    private val unlockMessage: String = StringDecoder.decode("")
    /**
     * Formatted once with MIN_POINTS when the helper is constructed.
     */
    private val tooShortMessage: String = String.format(StringDecoder.decode(""), MIN_POINTS)
    private val mismatchMessage: String = StringDecoder.decode("")
    
    val isDrawComplete: Boolean
        get() = drawComplete
    
    var isCheckDone: Boolean
        get() = checkDone
        set(checkDone) {
            this.checkDone = checkDone
        }
    
    var isUnlocked = false
        set(value) {
            field = value
        }
    val isConfirmed: Boolean
        get() = confirmed
    
    /**
     * A pattern shorter than MIN_POINTS only sets the message. It neither records a first drawing
     * nor triggers the callback, so the user retries the same step.
     */
    fun validateForSetting(
        pattern: List<Int>?,
        lockViewState: (LockViewState) -> Unit = {}
    ) {
        drawComplete = false
        confirmed = false
        if (pattern == null || pattern.size < MIN_POINTS) {
            message = tooShortMessage
        } else {
            // An empty firstPattern marks the first drawing; reset sets it to "", which also
            // counts as empty.
            if (TextUtils.isEmpty(firstPattern)) {
                firstPattern = patternToString(pattern)
                message = firstDrawMessage
                drawComplete = true
                lockViewState(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
            } else {
                // On a mismatch firstPattern is kept, so the next drawing is again compared with
                // the first one rather than starting over.
                if (firstPattern == patternToString(pattern)) {
                    message = confirmMessage
                    confirmed = true
                    savePattern(firstPattern!!)
                    drawComplete = true
                    lockViewState(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
                } else {
                    message = mismatchMessage
                    lockViewState(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
                }
            }
        }
    }
    
    fun validateForChecking(
        pattern: List<Int>?,
        lockViewState: (LockViewState) -> Unit = {}
    ) {
        isUnlocked = false
        if (pattern != null && pattern.size >= MIN_POINTS) {
            // The stored pattern is reloaded on each check, so a newly saved one is picked up.
            storedPattern = loadPattern()
            Log.i(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            // An empty stored value never unlocks, so with nothing saved every attempt counts as
            // an error.
            if (!TextUtils.isEmpty(storedPattern) && storedPattern == patternToString(pattern)) {
                message = unlockMessage
                isUnlocked = true
                checkDone = true
                lockViewState(LockViewState.FINISH_UNLOCK)
            } else {
                errorCount += 1
                // Example: the fifth failure makes errorCount 5, checkDone becomes true and the
                // remaining count shown is 0.
                checkDone = errorCount >= MAX_ATTEMPTS
                message = buildRemainingMessage()
                lockViewState(LockViewState.ERROR_UNLOCK)
            }
        } else {
            // A too-short pattern also costs an attempt, but no state is reported to the callback.
            errorCount += 1
            checkDone = errorCount >= MAX_ATTEMPTS
            message = buildRemainingMessage()
        }
    }
    
    private fun buildRemainingMessage(): String {
        return String.format(StringDecoder.decode(""), getRemainingAttempts())
    }
    
    private fun getRemainingAttempts(): Int {
        // Clamped at 0, so failures after the limit never show a negative count.
        return if (errorCount < MAX_ATTEMPTS) MAX_ATTEMPTS - errorCount else 0
    }
    
    private fun savePattern(pattern: String) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""))
        val base64 = PatternCipher.encrypt(pattern)
        SPUtils.getInstance().put(patternKey, base64)
    }
    
    /**
     * errorCount is cleared only here, so the failure limit spans calls until reset is called.
     */
    fun reset() {
        errorCount = 0
        firstPattern = ""
        drawComplete = false
        confirmed = false
        isUnlocked = false
        checkDone = false
    }
}
