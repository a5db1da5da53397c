/*
 * Holds a mutable status snapshot of two integers, three flags and two StorageSize values for the
 * widget views to read. Plain setters replace one field each, and some of them also write the new
 * value to Tag.log. refreshStorage stores the page size and then rebuilds both storage values from
 * SDCardUtils and StorageUtils2. StorageSize is an immutable total/available pair that derives its
 * percentages on each call.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 配置数据类 / Configuration data class
 */
data class CacheConfig(
    private var pageSizeValue: Int = 0,

    private var pageCountValue: Int = 0,

    private var enabled: Boolean = false,

    private var visible: Boolean = false,

    private var locked: Boolean = false,

    private var internalStorageValue: StorageSize = StorageSize(),

    private var externalStorageValue: StorageSize = StorageSize()
) {

    // ---------------- 外部接口方法 ----------------
    fun getPageSize(): Int = pageSizeValue

    fun getPageCount(): Int = pageCountValue

    val isEnabled: Boolean get() = enabled

    val isVisible: Boolean get() = visible

    val isLocked: Boolean get() = locked

    fun getInternalStorage(): StorageSize = internalStorageValue

    fun getExternalStorage(): StorageSize = externalStorageValue

    // The names the widget views read the status under (battery level is kept as the page size, brightness as the page count).
    val pageSize: Int @JvmName("pageSizeProperty") get() = pageSizeValue
    val pageCount: Int @JvmName("pageCountProperty") get() = pageCountValue
    val batteryLevel: Int get() = pageSizeValue
    val brightness: Int get() = pageCountValue
    val internalStorage: StorageSize @JvmName("internalStorageProperty") get() = internalStorageValue
    val externalStorage: StorageSize @JvmName("externalStorageProperty") get() = externalStorageValue

    // ---------------- 动态设置接口 ----------------
    fun setVisible(visible: Boolean) {
        // This setter does not log; setVisibleAndLog sets the same field and also logs it.
        this.visible = visible
    }

    fun setEnabled(visible: Boolean) {
        // The log call runs after the assignment, so it records the value that was just stored.
        this.enabled = visible
        Tag.log("${StringTable.decode("")}$enabled", StringTable.decode(""))
    }

    fun setPageCount(pageCountValue: Int) {
        this.pageCountValue = pageCountValue
        Tag.log("${StringTable.decode("")}$pageCountValue", StringTable.decode(""))
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
        Tag.log("${StringTable.decode("")}$locked", StringTable.decode(""))
    }

    // ---------------- 存储刷新接口 ----------------
    fun refreshStorage(pageSizeValue: Int) {
        // The page size is stored before the storage lookups run, so it is set even if one of the
        // calls below throws.
        this.pageSizeValue = pageSizeValue

        // 内部存储计算
        var totalSize = 0L
        var availableSize = 0L
        // Totals are summed over every entry that SDCardUtils reports, so several volumes add up
        // into one internal figure.
        val sdCardInfo = SDCardUtils.getSDCardInfo()
        for (sdCard in sdCardInfo) {
            totalSize += sdCard.totalSize
            availableSize += sdCard.availableSize
        }

        // With no entries or a zero total, a 100/50 placeholder is used, which makes the used and
        // available percentages both 50.
        if (sdCardInfo.isEmpty() || totalSize == 0L) {
            totalSize = 100
            availableSize = 50
        }
        internalStorageValue = StorageSize(totalSize, availableSize)

        // 外部存储计算
        val context: Context = MainApplication.instance.applicationContext
        // This reads MainApplication.instance, so the application object must already exist before
        // refreshStorage is called.
        externalStorageValue = StorageSize(
            StorageUtils2.getTotalSpace(context),
            StorageUtils2.getAvailableSpace(context)
        )

        // Logging comes last so that it shows both rebuilt storage values through the data class
        // toString.
        Tag.log(
            "${StringTable.decode("")}$pageSizeValue" +
                    "${StringTable.decode("")}$internalStorageValue" +
                    "${StringTable.decode("")}$externalStorageValue",
            StringTable.decode("")
        )
    }

    // ---------------- 其它 setter ----------------
    fun setLockedSilently(locked: Boolean) {
        // Unlike setLocked, this sets the field without logging.
        this.locked = locked
    }

    fun setVisibleAndLog(visible: Boolean) {
        this.visible = visible
        Tag.log("${StringTable.decode("")}$visible", StringTable.decode(""))
    }

    fun setEnabledSilently(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setPageCountSilently(pageCountValue: Int) {
        this.pageCountValue = pageCountValue
    }

    /**
     * Only the field changes here; unlike refreshStorage, the storage values are left as they
     * were.
     */
    fun setPageSize(pageSizeValue: Int) {
        this.pageSizeValue = pageSizeValue
    }

    fun setInternalStorage(storage: StorageSize) {
        this.internalStorageValue = storage
    }

    fun setExternalStorage(storage: StorageSize) {
        this.externalStorageValue = storage
    }

    /**
     * 存储尺寸数据类 / Storage size data class
     */
    data class StorageSize
    (
        private val totalValue: Long = 0,

        private val availableValue: Long = 0
    ){
        /** 获取可用大小 / Get available size */
        fun getAvailable(): Long = availableValue

        /** 获取总大小 / Get total size */
        fun getTotal(): Long = totalValue

        // JvmName avoids a clash with the explicit getTotal() function, and the next line does the
        // same for getAvailable().
        val total: Long @JvmName("totalProperty") get() = totalValue
        val available: Long @JvmName("availableProperty") get() = availableValue
        // The panels show this as what is left (their "last" labels, with the ring at 100 minus its share)
        val used: Long get() = availableValue
        val percent: Int get() = getUsedPercentInt()
        val progress: Float get() = getUsedPercent()
        fun availableBytes(): Long = availableValue
        fun totalBytes(): Long = totalValue
        fun getRemainingSize(): Long = availableValue
        fun getTotalSize(): Long = totalValue
        fun totalSpace(): Long = totalValue
        // For example, total 200 and available 50 give 150.
        fun usedSpace(): Long = totalValue - availableValue

        /** 获取可用百分比（Float精度）/ Get available percentage (Float precision) */
        fun getAvailablePercent(): Float {
            // For example, total 200 and available 50 give 25.0.
            return availableValue * 100f / totalValue
        }

        /** 获取可用百分比（Int精度）/ Get available percentage (Int precision) */
        fun getAvailablePercentInt(): Int {
            // toInt truncates toward zero, so 33.33 becomes 33.
            return getAvailablePercent().toInt()
        }

        /** 获取使用百分比（Float精度）/ Get used percentage (Float precision) */
        fun getUsedPercent(): Float {
            // This is the complement of getAvailablePercent, so total 200 and available 50 give
            // 75.0.
            return 100f - (availableValue * 100f / totalValue)
        }

        /** 获取使用百分比（Int精度）/ Get used percentage (Int precision) */
        fun getUsedPercentInt(): Int {
            // Because both Int forms truncate, 66.67 becomes 66 and 33.33 becomes 33, so the two
            // Int percentages can add up to 99.
            return getUsedPercent().toInt()
        }
    }
}
