package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.EventTracker2
import unnamed.StringTable

/**
 * Free VIP Helper class providing a unified interface for free VIP related functionality
 */
object FreeVipHelper {
    
    // Storage key
    private val KEY = StringTable.getString("")

    /**
     * Data class representing a record bean
     */
    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,
        var isFree: Boolean = false
    )

    /**
     * Data class representing a user unlock list
     */
    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?
    )

    /**
     * Data class representing an unlock bean
     */
    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int
    )

    /**
     * Check if the wallpaper type is supported for free VIP
     */
    fun isSupportedType(wallpaperType: Int): Boolean {
        return wallpaperType == 0 || wallpaperType == 1 || wallpaperType == 2 || wallpaperType == 5
    }

    /**
     * Check if the item is unlocked
     */
    private fun isUnlocked(id: String, type: Int): Boolean {
        Tag.logTag(
            StringTable.getString("") + id + StringTable.getString("") + type +
                StringTable.getString("") + unlockMap.keys
        )
        return unlockMap.containsKey("${type}_$id")
    }

    /**
     * Check if the play video limit reached
     */
    fun isPlayLimitReached(id: String): Boolean {
        val record = loadRecords()
        val count = record[buildFreeKey(id)]?.playVideoCount ?: 0
        return count >= getAdUnlockCount()
    }

    /**
     * Check if the wallpaper can be played
     */
    fun canPlayVideo(id: String): Boolean {
        val record = loadRecords()
        val count = record[buildRecordKey(id)]?.playVideoCount ?: 0
        val free = record[buildRecordKey(id)]?.isFree ?: false
        Tag.logTag(
            StringTable.getString("") + id + StringTable.getString("") + count +
                StringTable.getString("") + free
        )
        return free || count >= getAdUnlockCount()
    }

    /**
     * Check if the play limit reached
     */
    fun isVideoLimitReached(id: String): Boolean {
        val record = loadRecords()
        val count = record[buildVideoKey(id)]?.playVideoCount ?: 0
        return count >= getAdUnlockCount()
    }

    /**
     * Get the ad unlock count
     */
    fun getAdUnlockCount(): Int {
        return AdManager.getAdConfig()?.adUnlockVipContent ?: 3
    }

    /**
     * Save the play count
     */
    fun savePlayCount(id: String, type: Int) {
        val records = loadRecords()
        records[buildVideoKey(id)] = RecordBean(id, type, false)
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(records))
    }

    fun recordVideoPlay(id: String, playCount: Int) {
        // Save play record
        val records = loadRecords()
        records[buildFreeKey(id)] = RecordBean(id, playCount, false)
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(records))

    }

    fun getRecord(id: String, type: Int): RecordBean? {
        if (type == 1) {
            val records = loadRecords()
            return records[buildRecordKey(id)]
        }
        return null
    }

    fun saveRecord(id: String, type: Int) {
        val records = loadRecords()
        val isFree = type >= getAdUnlockCount()
        records[buildRecordKey(id)] = RecordBean(id, type, isFree)
        val sss = GsonUtils.toJson(records)
        Tag.logTag(StringTable.getString("") + id + StringTable.getString("") + sss)
        SPUtils.getInstance().put(KEY, sss)
    }

    fun addUnlock(configId: String, type: BeanType) {
        val unlock = UnlockBean(configId, type.code)
        unlockMap["${unlock.type}_${unlock.configId}"] = unlock
    }

    /**
     * Check if the item is unlocked
     */
    fun isBeanUnlocked(item: BaseBean): Boolean {
        return isUnlocked(item.execId, item.beanType.code)
    }

    /**
     * Check if the item has paid access
     */
    fun hasPaidAccess(item: BaseBean): Boolean {
        if ((item.beanType == BeanType.WALLPAPER_DYNAMIC || item.beanType == BeanType.WALLPAPER_STATIC) && PayManager.pendingProduct != null) {
            return true
        }
        if (item.beanType == BeanType.THEME && PayManager.singleProduct != null) {
            return true
        }
        return false
    }

    /**
     * Build record key
     */
    private fun buildRecordKey(id: String): String {
        return StringTable.getString("") + id
    }

    /**
     * Build free key
     */
    private fun buildFreeKey(id: String): String {
        return StringTable.getString("") + id
    }

    private fun buildVideoKey(id: String): String {
        return StringTable.getString("") + id
    }

    /**
     * Request the unlocked item list, then invoke result
     */
    fun requestFreeUnlock(result: () -> Unit) {
        val apiRequest = EventTracker2()

        apiRequest.requestUnlockList(object : ApiCallbacks.JsonCallback {
            override fun onError(response: JSONObject?) {
                result()
            }

            override fun onSuccess(response: org.json.JSONObject?) {
                val unlockPostBean = response?.let {
                    GsonUtils.fromJson(it.optString(StringTable.getString("SVBGUQ==")), UnlockPostBean::class.java)
                }
                unlockPostBean?.userUnlockList?.let {
                    addUnlockList(it)
                }
                result()
            }
        })
    }

    /**
     * Load records from SharedPreferences
     */
    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(KEY)
        if (TextUtils.isEmpty(json)) {
            return LinkedTreeMap()
        }
        return GsonUtils.fromJson(json, GsonUtils.getMapType(String::class.java, RecordBean::class.java))
    }

    // Unlock map for quick lookups
    private var unlockMap = LinkedHashMap<String, UnlockBean>()

    /**
     * Add unlock list to the map
     */
    private fun addUnlockList(unlockList: ArrayList<UnlockBean>?) {
        unlockList?.forEach {
            unlockMap["${it.type}_${it.configId}"] = it
        }
    }
}
