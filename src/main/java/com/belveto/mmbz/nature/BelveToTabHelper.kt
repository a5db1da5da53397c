/*
 * Supplies the main tab list through an ARouter route, so it can be looked up as an
 * INatureTabHelper. getTabs builds four TabItems, each pairing a title, a fragment and
 * normal/selected icons. List order is tab order: two wallpaper tabs that differ only in wallpaper
 * type 0 and 1, then the theme tab, then the mine tab.
 */
package com.belveto.mmbz.nature

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.belveto.mmbz.R
import com.dalritro.pipi.route.service.INatureTabHelper
import unnamed.StringDecoder
import unnamed.TabItem

@Route(path = "/app/NatureTabHelper")
class BelveToTabHelper : INatureTabHelper {
    /**
     * Left empty because getTabs needs no setup.
     */
    override fun init(context: Context?) {
    }

    /**
     * Each call creates new fragment instances, so callers receive a fresh list and no fragments
     * are shared between calls.
     */
    override fun getTabs(): ArrayList<TabItem> {
        val list = ArrayList<TabItem>()
        list.add(TabItem().apply {
            setTitle(StringDecoder.decode(""))
            setFragment(BelveToWallpaperFragment().apply { withWallpaperType(0) })
            setIcon(R.mipmap.at9j4p)
            setSelectedIcon(R.mipmap.at9jno)
        })
        list.add(TabItem().apply {
            setTitle(StringDecoder.decode(""))
            setFragment(BelveToWallpaperFragment().apply { withWallpaperType(1) })
            setIcon(R.mipmap.at9jhz)
            setSelectedIcon(R.mipmap.at9joo)
        })
        list.add(TabItem().apply {
            setTitle(StringDecoder.decode(""))
            setFragment(BelveToThemeFragment())
            setIcon(R.mipmap.at9j9j)
            setSelectedIcon(R.mipmap.at9jlp)
        })
        list.add(TabItem().apply {
            setTitle(StringDecoder.decode(""))
            setFragment(BelveToMineFragment())
            setIcon(R.mipmap.at9jdl)
            setSelectedIcon(R.mipmap.at9jsl)
        })
        return list
    }
}
