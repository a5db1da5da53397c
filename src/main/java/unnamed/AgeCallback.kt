package unnamed

/**
 * 年龄段选择结果，未保存时为 null
 */
interface AgeCallback {
    fun onResult(age: String?)
}
