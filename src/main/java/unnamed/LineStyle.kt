/*
 * Holds mutable packed colors for the normal, fill, hit and error states, plus the line width.
 */
package unnamed

import androidx.annotation.ColorInt

data class LineStyle(@ColorInt var normalColor: Int, @ColorInt var fillColor: Int,
                     @ColorInt var hitColor: Int, @ColorInt var errorColor: Int, var lineWidth: Float)
