/*
 * Shows a single NatureMagicItemFragment in the flContainer frame; the other lifecycle hooks only
 * call through to BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic_nature
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
    }

    override fun loadOnce() {
        super.loadOnce()
    }

    override fun initView() {
        super.initView()
        // The page gets a new CategoryBean whose code is set from StringDecoder.decode.
        var fragment = NatureMagicItemFragment.FACTORY.newInstance(CategoryBean().apply {
            code = StringDecoder.decode("")
        })
        // replace drops any fragment already in flContainer, so repeated initView calls keep one
        // child; commit adds it on a later main-thread pass.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    override fun initEvent() {
        super.initEvent()
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
