/*
 * Scrolls a looping line of user items from right to left across this view, each inflated from a
 * layout and moved by its own linear ten-second animator. setData appends users and launches item
 * 0. The first time a moving item passes the left third of the width while at most two children
 * are present, it adds the next item using its tag, wrapping to 0 past the end of the list.
 * Finished items remove themselves, and clearData empties the list and the views.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo

import unnamed.ImageLoader
import unnamed.ImageTransform
import unnamed.StringDecoder

/**
 * 滚动弹幕view
 */
class BarrageView : FrameLayout {

    /**
     * Holds views found by findCachedView, keyed by id; entries stay until clearViewCache runs.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var userInfos = arrayListOf<UserInfo>()

    /**
     * Sets view.x directly from initX to moveDistance, an absolute end position rather than a
     * distance, over 10000 ms at a constant speed; with a width of 900 the item runs from 900 to
     * -700 and asks for a follower once x is 300 or less.
     */
    private fun startMoveAnimation(view: View, initX: Float, moveDistance: Float) {
        ValueAnimator.ofFloat(initX, moveDistance).apply {
            // Lets each item start at most one follower, so the chain grows by exactly one item
            // per item.
            var isNextStart = true
            addUpdateListener {
                view.x = it.animatedValue as Float
                // If three or more children exist when the item crosses the mark, the flag stays
                // true, so a later frame can still start the follower once an older item has been
                // removed.
                if (view.x <= width / 3f && childCount <= 2 && isNextStart) {
                    isNextStart = false
                    addBarrageItem((view.tag as Int) + 1)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                // Removing finished items keeps childCount low enough for the check above to start
                // new items.
                override fun onAnimationEnd(animation: Animator?) {
                    removeView(view)
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {}
            })
            interpolator = LinearInterpolator()
            duration = 10000
            start()
        }
    }

    /**
     * Appends instead of replacing, and each call starts another chain at index 0.
     */
    fun setData(userInfo: ArrayList<UserInfo>) {
        userInfos.addAll(userInfo)
        addBarrageItem(0)
    }

    private fun addBarrageItem(currentPosition: Int) {
        if (userInfos.size > 0) {
            // Wraps the index: with 3 users, the item tagged 2 asks for 3 and gets 0.
            val position = if (currentPosition >= userInfos.size) {
                0
            } else {
                currentPosition
            }
            val view = createBarrageView(position)
            addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)))
            // Starts the item at the right edge; before layout the width is 0, so the item then
            // runs from 0 to 200.
            view.x = width.toFloat()
            startMoveAnimation(view, view.x, -width.toFloat() + 200)
        }
    }

    /**
     * Requires posotion to be a valid index into userInfos; the tag set here is what the animator
     * reads to pick the next index.
     */
    fun createBarrageView(posotion: Int): View {
        val view1 = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        view1.run {
            ImageLoader.with(this@BarrageView.context)
                .load(userInfos[posotion].iconUrl)
                .apply(ImageTransform().create())
                .into(findViewById<ImageView>(R.id.userInfoIcon))
            var userName = userInfos[posotion].userName
            // Keeps only the first 5 characters, so a 7-character name shows 5.
            if (userName.length > 5) {
                userName = userName.substring(0, 5)
            }

            findViewById<TextView>(R.id.userName).text = userName + StringDecoder.decode("")
            tag = posotion
        }
        return view1
    }

    fun clearData() {
        userInfos.clear()
        clearAnimation()
        removeAllViews()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns a cached view, or looks the id up and caches it; a missing id returns null and is
     * not cached, so a later call retries the lookup.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
