/*
 * Hosts one ThemeItemFragment in the fl_container view of its own layout. initView creates the
 * child with a ThemeTabBean whose code is set, then replaces whatever child the container holds.
 * Running initView again therefore swaps in a new child instead of stacking a second one.
 */
package com.belveto.mmbz.nature

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.BelvetoFragmentThemeBinding
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.StringDecoder

class BelveToThemeFragment : BaseVBFragment<BelvetoFragmentThemeBinding, ViewModel>() {

    override fun initView() {
        // childFragmentManager ties the child's lifecycle to this fragment rather than to the
        // activity.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_container,
                ThemeItemFragment().apply {
                    setTabBean(ThemeTabBean().apply { setCode(StringDecoder.decode("")) })
                })
            .commit()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BelvetoFragmentThemeBinding {
        return BelvetoFragmentThemeBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
