package unnamed

/**
 * 性别选择结果，未保存时为 null
 */
interface GenderCallback {
    fun onResult(gender: String?)
}
