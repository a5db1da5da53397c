/*
 * Mutable global settings for opening pages from links. They hold the flag switch, the main
 * activity's class name, a request code, and a map from each fixed part name to the key set for
 * it.
 */
package unnamed

/** How pages are opened by link: the main page, the request code, and the names of the link's parts. */
object PageSettings {
    var flagEnabled: Boolean = true
    /**
     * Held as a fully qualified class name string, so renaming that activity is not caught at
     * compile time.
     */
    var mainPageName: String = "com.dalritro.pipi.wallpaper.main.MainActivity"
    var requestCode: Int = 0
    /**
     * A LinkedHashMap keeps insertion order. Setting the same part again replaces its key without
     * moving it.
     */
    val keys = LinkedHashMap<String, String>()

    /**
     * Each setter returns the previous key for its part, or null if none was set.
     */
    fun setTitleKey(key: String) = keys.put("title", key)
    fun setPathKey(key: String) = keys.put("path", key)
    fun setTagKey(key: String) = keys.put("tag", key)
    fun setSchemeKey(key: String) = keys.put("scheme", key)
    fun setHostKey(key: String) = keys.put("host", key)
    fun setPortKey(key: String) = keys.put("port", key)
    fun setQueryKey(key: String) = keys.put("query", key)
    fun setFragmentKey(key: String) = keys.put("fragment", key)
    fun setActionKey(key: String) = keys.put("action", key)
    fun setCategoryKey(key: String) = keys.put("category", key)
    fun setTypeKey(key: String) = keys.put("type", key)
    fun setMimeKey(key: String) = keys.put("mime", key)
    fun setExtraKey(key: String) = keys.put("extra", key)
    fun setFlagsKey(key: String) = keys.put("flags", key)
    fun setDataKey(key: String) = keys.put("data", key)
    fun setPackageKey(key: String) = keys.put("package", key)
    fun setClassKey(key: String) = keys.put("class", key)
    fun setComponentKey(key: String) = keys.put("component", key)
}
