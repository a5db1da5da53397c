/*
 * Abstract tab whose view is a bare FrameLayout with id flContainer. On first creation it
 * instantiates the page named by pageClassName through the child fragment manager's factory and
 * places it in that FrameLayout, committing at once with commitNow.
 */
package com.fingertip.zjbz.nature.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R

/**
 * 指尖版本的tab：在自己的容器里放入该tab的页面（按类名创建，tab不依赖页面先编译）
 */
abstract class FingerTipPageFragment : Fragment() {

    abstract fun pageClassName(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.flContainer }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped when a child already exists, as after a state restore, so the page is not added
        // twice.
        if (childFragmentManager.fragments.isEmpty()) {
            val page = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, pageClassName())
            childFragmentManager.beginTransaction().replace(view.id, page).commitNow()
        }
    }
}
