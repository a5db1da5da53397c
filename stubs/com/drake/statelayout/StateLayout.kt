// Stand-in for Drake StateLayout's StateLayout: the container whose state views the app's handler shows and hides.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
