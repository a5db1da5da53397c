/*
 * A subclass gives a layout id and may override two hooks that run, in that order, once its view
 * exists.
 */
package com.talratra.guang.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Fragment base of the charge screen: inflates [getLayoutId], registers events, then calls [onViewReady]. */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun registerEvents() {}

    open fun onViewReady() {}

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        onViewReady()
    }
}
