package unnamed

interface Callback4<T> {

    fun call(result: T)
}
