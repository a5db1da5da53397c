/*
 * Reports whether a PropertyDescriptor has no getter by testing it against null.
 */
package unnamed

internal fun PropertyDescriptor.isGetterMissing(): Boolean = getter == null
