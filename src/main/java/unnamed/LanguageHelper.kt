/*
 * Picks the picture picker's language constant from the default locale's language code, with
 * English for any language not listed.
 */
package unnamed

import com.luck.picture.lib.language.LanguageConfig
import java.util.Locale

/** The picker language (PictureSelector's LanguageConfig) that matches the device locale. */
object LanguageHelper {
    fun getDefault(): Int {
        val locale = Locale.getDefault()
        // Chinese is split by region or script: Taiwan, Hong Kong, Macau or the Hant script give
        // traditional, and other Chinese gives simplified. For example, zh-Hant-SG gives
        // traditional and zh-CN gives simplified.
        return when (locale.language) {
            "zh" -> if (locale.country in setOf("TW", "HK", "MO") || locale.script == "Hant") LanguageConfig.TRADITIONAL_CHINESE else LanguageConfig.CHINESE
            "ko" -> LanguageConfig.KOREA
            "ja" -> LanguageConfig.JAPAN
            "de" -> LanguageConfig.GERMANY
            "fr" -> LanguageConfig.FRANCE
            "vi" -> LanguageConfig.VIETNAM
            "es" -> LanguageConfig.SPANISH
            "pt" -> LanguageConfig.PORTUGAL
            "ar" -> LanguageConfig.AR
            "ru" -> LanguageConfig.RU
            "cs" -> LanguageConfig.CS
            "kk" -> LanguageConfig.KK
            else -> LanguageConfig.ENGLISH
        }
    }
}
