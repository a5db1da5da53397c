/*
 * Hosts one ThemeItemFragment given a default ThemeTabBean, and wires the custom-icon button.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/**
 * 主题tab：主题列表 + 自定义图标入口
 */
class ThemeFragment : BaseFragment() {

    companion object {
        /**
         * Must equal the activity's fully qualified class name for the explicit intent to resolve.
         */
        const val CUSTOMIZE_ICON_ACTIVITY = "com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme
    }

    override fun initView() {
        super.initView()
        // After a recreation the child fragment manager restores the existing child, so a new one
        // is added only when the container is empty.
        if (childFragmentManager.findFragmentById(R.id.flThemeContainer) == null) {
            childFragmentManager.beginTransaction().replace(R.id.flThemeContainer, ThemeItemFragment().apply {
                setTabBean(ThemeTabBean())
            }).commit()
        }
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<TextView>(R.id.tvThemeCustomizeIcon).setOnClickListener {
            // 按类名打开，主题tab不必等自定义图标页编译进来
            startActivity(Intent().setClassName(requireContext(), CUSTOMIZE_ICON_ACTIVITY))
        }
    }
}
