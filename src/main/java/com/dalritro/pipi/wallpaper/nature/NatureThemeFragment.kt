/*
 * Hosts one ThemeItemFragment in flContainer, set up with a ThemeTabBean whose code is a decoded
 * constant. The other lifecycle overrides only call through to BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

import unnamed.StringTable

//主题
class NatureThemeFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }


    override fun onFirstCreated() {
        super.onFirstCreated()
    }

    override fun loadOnce() {
        super.loadOnce()
    }

    override fun initView() {
        super.initView()

        // Using replace() means a repeated initView swaps in a new child instead of stacking a
        // second one. Because commit() is asynchronous, the child is attached on a later frame,
        // not during this call.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, ThemeItemFragment().apply {
            setTabBean(ThemeTabBean().apply {
                code = StringTable.decode("")
            })
        }).commit()
    }

    fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
