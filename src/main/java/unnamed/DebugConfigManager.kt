/*
 * Keeps a process-wide debug setup: a provider set from outside answers the debug and release
 * questions, and a device id is stored in a text file at the root of external storage.
 * writeDevicesId replaces the file's contents. readDevicesId reads the file back and caches a
 * non-empty result in memory, so later calls skip the disk. setConfigProvider must run before
 * isDebugMode and isReleaseMode can give the provider's answers; until then they return fixed
 * defaults.
 */
package unnamed

import android.Manifest
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.PermissionUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object DebugConfigManager {
    private const val DEBUG_MODE_TAG = "debug_mode_tag"

    /**
     * Builds a new File on each call; the writer and the reader share this one path, so they agree
     * on the location.
     */
    private fun configFile(): File {
        return File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "debug_config.txt")
    }

    private var configProvider: DebugConfigProvider? = null

    /**
     * 是否是开发模式
     *
     */
    fun isDebugMode(): Boolean {
        // With no provider set this returns false, so debug behaviour is off by default.
        return configProvider?.hasDebugConfigFile() ?: false
    }

    fun writeDevicesId(devicesId: String) {
        val file = configFile()
        if (!file.exists()) {
            file.createNewFile()
        }
        var bufferedWriter: BufferedWriter? = null
        try {
            // FileOutputStream without the append flag truncates the file, so the id replaces
            // earlier contents rather than adding to them; write errors are swallowed.
            bufferedWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(file)))
            bufferedWriter.write(devicesId)
        } catch (e: Exception) {
            // 写入失败时忽略
        } finally {
            if (bufferedWriter != null) {
                bufferedWriter.close()
            }
        }
    }

    /**
     * 是否是 release 模式
     *
     */
    fun isReleaseMode(): Boolean {
        // The fallback is true, the opposite of isDebugMode, so an app with no provider counts as
        // release.
        return configProvider?.isProduction() ?: true
    }

    private var cachedDevicesId: String? = null

    fun readDevicesId(): String {
        val cachedDevicesId = cachedDevicesId
        // An empty cache also falls through, so a call that stored an empty string makes the next
        // call check the permission and the file again.
        if (!TextUtils.isEmpty(cachedDevicesId)) {
            return cachedDevicesId ?: ""
        }
        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.cachedDevicesId = ""
            return ""
        }
        val file = configFile()
        if (!file.exists()) {
            this.cachedDevicesId = ""
            return ""
        }
        val result = StringBuilder()
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(InputStreamReader(FileInputStream(file)))
            // 读到文件末尾或空行为止
            while (true) {
                val tmpString: String? = bufferedReader.readLine()
                if (!TextUtils.isEmpty(tmpString)) {
                    result.append(tmpString)
                } else {
                    break
                }
            }
        } catch (e: Exception) {
            this.cachedDevicesId = ""
            return ""
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close()
            }
        }
        this.cachedDevicesId = result.toString()
        return result.toString()
    }

    /**
     * 设置配置提供
     *
     * @param configProvider 配置提供者
     */
    fun setConfigProvider(configProvider: DebugConfigProvider) {
        this.configProvider = configProvider
    }

    /**
     * 配置提供者
     */
    interface DebugConfigProvider {
        /**
         * 是否是调试模式
         */
        fun hasDebugConfigFile(): Boolean

        /**
         * 是否是正式模式
         */
        fun isProduction(): Boolean
    }
}
