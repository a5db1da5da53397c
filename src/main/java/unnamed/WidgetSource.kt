/*
 * Immutable value pairing a source string with a widget code; equality and hashing use both
 * fields.
 */
package unnamed

data class WidgetSource(val source: String, val widgetCode: String)
