package unnamed

import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper

/** Chinese text to pinyin, through jpinyin's PinyinHelper. */
object PinyinConverter {
    fun convert(text: String, separator: String, format: PinyinFormat): String =
        PinyinHelper.convertToPinyinString(text, separator, format)
}
