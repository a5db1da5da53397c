package unnamed

/** A named value that can be read; its [Setter] writes it (see [MutableValueHolder]). */
interface KProperty<V> {
    interface Setter<V>
}
