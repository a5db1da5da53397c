package unnamed

/** The answer of a media picker: the chosen items, or that the user backed out. */
interface LocalMediaCallback<T> {
    fun onResult(result: ArrayList<T>?)

    fun onCancel()
}
