package unnamed

import android.content.Context
import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 配置数据类 / Configuration data class
 */
data class CacheConfig(
    private var pageSize: Int = 0,

    private var pageCount: Int = 0,

    private var enabled: Boolean = false,

    private var visible: Boolean = false,

    private var locked: Boolean = false,

    private var internalStorage: StorageSize = StorageSize(),

    private var externalStorage: StorageSize = StorageSize()
) {

    // ---------------- 外部接口方法 ----------------
    fun getPageSize(): Int = pageSize

    fun getPageCount(): Int = pageCount

    fun isEnabled(): Boolean = enabled

    fun isVisible(): Boolean = visible

    fun isLocked(): Boolean = locked

    fun getInternalStorage(): StorageSize = internalStorage

    fun getExternalStorage(): StorageSize = externalStorage

    // ---------------- 动态设置接口 ----------------
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun setEnabled(visible: Boolean) {
        this.enabled = visible
        Tag.log("${StringTable.decode("")}$enabled", StringTable.decode(""))
    }

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
        Tag.log("${StringTable.decode("")}$pageCount", StringTable.decode(""))
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
        Tag.log("${StringTable.decode("")}$locked", StringTable.decode(""))
    }

    // ---------------- 存储刷新接口 ----------------
    fun refreshStorage(pageSize: Int) {
        this.pageSize = pageSize

        // 内部存储计算
        var totalSize = 0L
        var availableSize = 0L
        val sdCardInfo = SDCardUtils.getSDCardInfo()
        for (sdCard in sdCardInfo) {
            totalSize += sdCard.totalSize
            availableSize += sdCard.availableSize
        }

        if (sdCardInfo.isEmpty() || totalSize == 0L) {
            totalSize = 100
            availableSize = 50
        }
        internalStorage = StorageSize(totalSize, availableSize)

        // 外部存储计算
        val context: Context = MainApplication.getAppInstance().applicationContext
        externalStorage = StorageSize(
            StorageUtils2.getTotalSpace(context),
            StorageUtils2.getAvailableSpace(context)
        )

        Tag.log(
            "${StringTable.decode("")}$pageSize" +
                    "${StringTable.decode("")}$internalStorage" +
                    "${StringTable.decode("")}$externalStorage",
            StringTable.decode("")
        )
    }

    // ---------------- 其它 setter ----------------
    fun setLockedSilently(locked: Boolean) {
        this.locked = locked
    }

    fun setVisibleAndLog(visible: Boolean) {
        this.visible = visible
        Tag.log("${StringTable.decode("")}$visible", StringTable.decode(""))
    }

    fun setEnabledSilently(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setPageCountSilently(pageCount: Int) {
        this.pageCount = pageCount
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun setInternalStorage(storage: StorageSize) {
        this.internalStorage = storage
    }

    fun setExternalStorage(storage: StorageSize) {
        this.externalStorage = storage
    }

    /**
     * 存储尺寸数据类 / Storage size data class
     */
    data class StorageSize
    (
        private val total: Long = 0,

        private val available: Long = 0
    ){
        /** 获取可用大小 / Get available size */
        fun getAvailable(): Long = available

        /** 获取总大小 / Get total size */
        fun getTotal(): Long = total

        /** 获取可用百分比（Float精度）/ Get available percentage (Float precision) */
        fun getAvailablePercent(): Float {
            return available * 100f / total
        }

        /** 获取可用百分比（Int精度）/ Get available percentage (Int precision) */
        fun getAvailablePercentInt(): Int {
            return getAvailablePercent().toInt()
        }

        /** 获取使用百分比（Float精度）/ Get used percentage (Float precision) */
        fun getUsedPercent(): Float {
            return 100f - (available * 100f / total)
        }

        /** 获取使用百分比（Int精度）/ Get used percentage (Int precision) */
        fun getUsedPercentInt(): Int {
            return getUsedPercent().toInt()
        }
    }
}
