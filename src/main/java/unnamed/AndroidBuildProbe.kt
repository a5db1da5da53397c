/*
 * Loads android.os.Build once at startup and records whether that class could be found.
 */
package unnamed

val isAvailable: Boolean =
    runCatching { Class.forName("android.os.Build") }.isSuccess
