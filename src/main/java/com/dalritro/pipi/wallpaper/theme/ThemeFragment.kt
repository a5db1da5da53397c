package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity

/**
 * 主题tab：主题列表 + 自定义图标入口
 */
class ThemeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme
    }

    override fun initView() {
        super.initView()
        if (childFragmentManager.findFragmentById(R.id.flThemeContainer) == null) {
            childFragmentManager.beginTransaction().replace(R.id.flThemeContainer, ThemeItemFragment().apply {
                setTabBean(ThemeTabBean())
            }).commit()
        }
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<TextView>(R.id.tvThemeCustomizeIcon).setOnClickListener {
            startActivity(Intent(requireContext(), UserCustomizeQuickIconActivity::class.java))
        }
    }
}
