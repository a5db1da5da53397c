/*
 * Draws a horizontal gallery in which each child narrower than the list is shrunk by its left
 * edge, reaching full size when centered and minScale once it sits a full parent width or content
 * width off center. The scale is recomputed from the current layout position on every draw, so it
 * follows a scroll frame by frame.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.StringDecoder

class GalleryRecyclerView : RecyclerView {

    private val minScale = 0.5f

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}


    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {

        val mChildWidth = child.width - child.paddingLeft - child.paddingRight
        val mChildHeight = child.height - child.paddingTop - child.paddingBottom

        val mParentWidth = getWidth()

        // Children at least as wide as the list are drawn without touching the scale they already
        // have.
        if (mParentWidth > child.width){

            val mChildCenter = (mParentWidth - mChildWidth)/2
            val mChildLeft = child.getLeft()
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + child.hashCode() + StringDecoder.decode("") + mChildLeft)
            val mChildDistance = Math.abs(mChildLeft - mChildCenter)

            // Scale shrinks from 1 at the center towards minScale at the edges
            val mTargetScale: Float
            // Example with parent width 1000 and content width 400: the center is 300, so left 300
            // gives 0.5 + 2 x 0.5 x 700 / 1400 = 1.0, while left 1000 or -400 gives 0.5.
            mTargetScale = if (mChildLeft > mChildCenter) { //defMinScale~1
                minScale + 2f*((1f-minScale)*(mParentWidth-mChildLeft) /(mChildWidth+mParentWidth))
            } else { //1~defMinScale
                minScale + 2f*((1f-minScale)*(mChildWidth+mChildLeft) /(mChildWidth+mParentWidth))
            }

            // The pivot is the middle of the padded content size, so the child shrinks around that
            // point.
            child.setPivotX((mChildWidth/2).toFloat());
            child.setPivotY((mChildHeight/2).toFloat());
            child.setScaleX(mTargetScale);
            child.setScaleY(mTargetScale);

            return super.drawChild(canvas, child, drawingTime)
        }else{
            return super.drawChild(canvas, child, drawingTime)
        }

    }
}
