/*
 * Gives each thread its own java.util.Random, created lazily the first time that thread reads it.
 */
package unnamed

class FallbackThreadLocalRandom : PlatformRandom() {

    private val implStorage = object : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random {
            return java.util.Random()
        }
    }

    override val impl: java.util.Random
        get() = implStorage.get()
}
