package unnamed

/** Something that is called back and gives a result of type [R] (see [MutableValueHolder.Setter]). */
interface Listener<out R>
