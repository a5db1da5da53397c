/*
 * Base for the app's fragments. It inflates getLayoutId() into the container without attaching it,
 * then runs initView and initEvent on every view creation. Only on the first creation,
 * onFirstCreated runs before those two, and onFirstViewReady and then loadOnce run after them.
 * isInitialized outlives the view, so when the fragment rebuilds its view only initView and
 * initEvent run again. onDestroyView clears the view cache, so no cached lookup outlives the view
 * it came from.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

abstract class BaseFragment : Fragment() {

    // 是否已执行过初始化方法
    var isInitialized = false
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()  // ✅ 缓存 View

    // 页面是否可见
    var isUserVisible = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 加载布局资源文件并解析
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 只在首次创建时调用
        if (!isInitialized) {
            onFirstCreated()  // ✅ 首次调用（只会执行一次）
        }

        initView()
        initEvent()

        // 只在首次创建时调用
        if (!isInitialized) {
             onFirstViewReady()
             loadOnce()
        }
         // Set only after all first-time hooks have run, so a hook that reads it still sees false.
         isInitialized = true
    }

    open fun logPageInit() {
        Tag.logTag(StringDecoder.decode("") + javaClass.simpleName)
    }

    open fun onUserVisible() {

    }

    open fun onPageReady() {}

    /** The page became the one shown in its pager: refresh what it shows. */
    open fun logFragment() {}

    /**
     * 首次创建视图时调用一次
     */
    open fun loadOnce() {}

     // 所有 Fragment 必须提供布局资源 ID
    abstract fun getLayoutId(): Int

    // 界面组件初始化（子类重写）
    open fun initView() {
        // 由子类重写
    }

    // 事件监听初始化（子类重写）
    open fun initEvent() {
        // 由子类重写
    }

    /**
     * ✅ 仅在首次创建视图时调用
     * 默认什么都不做，由子类重写
     */
    open fun onFirstCreated() {}

    /**
     * 仅在首次创建视图时调用一次，适合做一次性初始化。
     */
    open fun onFirstViewReady() {
    }

    open fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            (view?.findViewById<T>(id) ?: return null) as View
        } as? T
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
