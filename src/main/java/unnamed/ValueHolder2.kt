package unnamed

/**
 * A [ValueSource] whose current value can be read directly.
 *
 * @param <T> the type of value. </T>
 */
interface ValueHolder2<T> : ValueSource<T> {

    /**
     * The current value.
     */
    override val value: T
}
