/*
 * Base fragment that inflates its view through a subclass-supplied ViewBinding and gives access to
 * ViewModels. onCreateView stores the binding from inflateBinding, then onViewCreated runs
 * initView and then initData, so both can use binding. The main ViewModel type is read by
 * reflection from the class's second generic argument and created lazily on first access. The two
 * getters each create one ViewModelProvider on first call and reuse it, one scoped to the activity
 * and one to this fragment.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * @desc: fragment基类
 */
abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment() ,
    View.OnClickListener{

    //当前类viewBinding
    lateinit var binding: VB

    /**
     * 通过反射获取泛型中的ViewModel
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        //利用java中定义的抽象super.getClass()就能获得某个类的参数的泛型
        val type = javaClass.genericSuperclass as ParameterizedType
        // Index 1 is VM. This only works when the runtime class directly extends BaseVBFragment
        // with concrete type arguments; otherwise a cast throws.
        val vmClass = type.actualTypeArguments[1] as Class<VM>
        // NewInstanceFactory needs a no-argument constructor, and the instance is kept in this
        // fragment's ViewModelStore.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(vmClass)
    }

    // Activity 级别的 ViewModelProvider
    private var activityViewModelProvider: ViewModelProvider? = null

    // 局部 ViewModelProvider
    private var fragmentViewModelProvider: ViewModelProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(inflater, container)
        return binding.root

    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()

    }



    open fun initData() {
    }

    abstract fun initView()

    /**
     * @desc 缓存ActivityViewModelProvider，获取一个Activity范围的ViewModel
     */
    open fun <T : ViewModel> getActivityViewModel(clazz: Class<T>): T {
        if (activityViewModelProvider == null) {
            // requireActivity throws if the fragment is not attached, so call this only while
            // attached.
            activityViewModelProvider = ViewModelProvider(requireActivity())
        }
        return activityViewModelProvider!!.get(clazz)
    }

    /**
     * @desc 当前Fragment范围的ViewModel
     */
    open fun <T : ViewModel> getFragmentViewModel(clazz: Class<T>): T {
        if (fragmentViewModelProvider == null) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return fragmentViewModelProvider!!.get(clazz)
    }

    open fun isLazyEnabled() = true

    override fun onClick(v: View?) {
    }

}
