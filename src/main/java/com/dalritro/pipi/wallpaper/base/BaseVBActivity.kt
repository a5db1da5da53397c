/*
 * Gives activities a view binding and a view model taken from the subclass's two generic type
 * arguments, then runs a fixed start-up order in onCreate. The binding is inflated by reflection
 * and set as content before onInitView runs. After that, the status bar is styled from two
 * overridable hooks and onViewReady is called. Other view models come from a provider created on
 * first request, and views found by id are cached in viewCache.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.ParameterizedType
import unnamed.AccountState
import unnamed.StringDecoder

abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Requires the subclass to extend this class directly with concrete type arguments, or the
     * ParameterizedType cast fails. The factory is looked up by its decoded name with a single
     * LayoutInflater parameter and called with the activity's layoutInflater.
     */
    val binding: VB by lazy {
        // The first type argument is the view binding class; its factory method is found by reflection
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val method = (type as Class<*>).getDeclaredMethod(StringDecoder.decode(""), LayoutInflater::class.java)
        method.invoke(this, layoutInflater) as VB
    }

    val defaultViewModel: VM by lazy {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        // The class must be creatable through its no-argument constructor, as NewInstanceFactory
        // needs; it shares the activity's ViewModelStore with getViewModel.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[type as Class<VM>]
    }

    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced on every version except API 26, and any exception from setting it is
        // swallowed so start-up goes on.
        try {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }
        // Reading binding here inflates it, so onInitView can already use its views.
        setContentView(binding.root)
        onInitView(savedInstanceState)
        applyStatusBar()
        onViewReady()
    }

    override fun onWindowFocusChanged(focus: Boolean) {
        super.onWindowFocusChanged(focus)
        // Only gaining focus is reported.
        if(focus){
            AccountState.onWindowFocused(this)
        }
    }

    abstract fun onInitView(savedInstanceState: Bundle?)

    open fun onViewReady() {}

    open fun isStatusBarLightMode(): Boolean = true

    open fun getStatusBarColor(): Int = 0

    private var viewModelProvider: ViewModelProvider? = null

    /**
     * The provider is created with the default factory on the first call and reused afterwards.
     */
    open fun <T : ViewModel> getViewModel(modelClass: Class<T>): T =
        viewModelProvider?.let { it[modelClass] } ?: kotlin.run {
            viewModelProvider = ViewModelProvider(this)
            viewModelProvider!![modelClass]
        }

    open fun clearViewCache(){
        viewCache.clear()
    }

    open fun findCachedView(id:Int): View? {
        return viewCache.getOrPut(id){
            // Lookups that find nothing return null and are not cached.
            findViewById<View>(id) ?: return null
        }
    }
}
