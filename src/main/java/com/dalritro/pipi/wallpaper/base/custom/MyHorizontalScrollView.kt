/*
 * A horizontal scroll view that, on every dispatched touch event, asks its parent not to
 * intercept. Enclosing scroll containers then cannot take the gesture over.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

//触摸时禁止父容器拦截事件
class MyHorizontalScrollView : HorizontalScrollView {
    constructor(context: Context)  : this(context,null)
    constructor(context: Context,attr:AttributeSet?)  : super(context,attr)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

}
