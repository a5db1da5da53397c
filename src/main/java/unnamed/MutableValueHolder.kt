package unnamed

/**
 * Property type that adds a setter, and the setter is also a Listener of Unit.
 */
interface MutableValueHolder<V> : KProperty<V> {

    val setter: Setter<V>

    interface Setter<V> : KProperty.Setter<V>, Listener<Unit>
}
