/*
 * Shows a theme's app icons in a four-column grid, lets the user pick apps whose package is
 * installed, and turns the picked ones into shortcuts. On first load, the theme's apps are split
 * by installed packages, flagged with enable2Set and reordered installed-first. Then, inside
 * executeOnMain, they go into the adapter and toggleSelectAll runs once. The install button works
 * on JSON copies of the selected items and loads each icon drawable with ImageLoader. When every
 * load has finished, it hands the copies that got an icon to ShortcutsManager.enqueueAll. The
 * adapter items' select and enable2Set fields, together with allSelected, are the state shared by
 * selection and install.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.Callback4
import unnamed.CustomTarget
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.StringDecoder

class ThemeSetIconItemFragment : BaseFragment() {
    /**
     * Must be set before loadOnce runs; if it is null, sortByInstalled gets null, list?.forEach
     * skips, and the grid stays empty.
     */
    var themeBean: ThemeBean? = null
    /**
     * Flipped by each toggleSelectAll call on a non-empty list; starting at false means the call
     * in loadOnce selects all settable apps.
     */
    private var allSelected: Boolean = false
    val adapter: IconListAdapter by lazy { IconListAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_icon_item


    override fun loadOnce() {
        super.loadOnce()
        // The installed-app lookup runs inside executeCached, and the adapter is only touched
        // inside executeOnMain.
        executeCached {
            val changeListState = sortByInstalled(themeBean?.apps)
            executeOnMain {
                try {
                    adapter.replaceData(changeListState)
                    // Flips allSelected from false to true, so every installed app starts out
                    // selected and the select-all image shows the chosen state.
                    toggleSelectAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode("")).setUnderline().create()

    }

    // Marks apps installed on the device as settable and puts them ahead of the rest
    private fun sortByInstalled(list: List<AppInfoBean>?): List<AppInfoBean> {
        val installedList = ArrayList<AppInfoBean>()
        val uninstalledList = ArrayList<AppInfoBean>()
        val installedPackages = ArrayList<String>()
        for (app in ShortcutsManager.loadInstalledApps(requireContext()))
            installedPackages.add(app.packageName)
        // Order within each group is kept; for example, [A uninstalled, B installed, C installed]
        // becomes [B, C, A].
        list?.forEach { info ->
            if (installedPackages.contains(info.packageName)) {
                info.enable2Set = true
                installedList.add(info)
            } else {
                info.enable2Set = false
                uninstalledList.add(info)
            }
        }
        val newList = ArrayList<AppInfoBean>()
        newList.addAll(installedList)
        newList.addAll(uninstalledList)
        return newList
    }

    override fun initEvent() {
        super.initEvent()
        // Each click reports an event tagged with the theme id, or an empty string when there is
        // no theme or id, and then starts the install.
        tvInstallIcon.setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = themeBean?.id?.toString() ?: "",
                )
            )
            installSelectedIcons()
        }
        gpAllSelect.setGroupClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = themeBean?.id?.toString() ?: "",
                )
            )
            toggleSelectAll()
        }
        // Opens RequestShortcutPermissionDialog through DialogHelper as a custom dialog.
        tvGuide.setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = themeBean?.id?.toString() ?: "",
                )
            )
            DialogHelper.Builder(requireContext())
                .asCustom(
                    RequestShortcutPermissionDialog(requireContext())
                ).show()
        }
    }


    private fun installSelectedIcons() {
        val selected = getSelectedApps()
        // With nothing selected, a toast is shown and no icon loading starts.
        if (selected.size > 0){
            loadIcons(selected, object :
                Callback4<Int> {
                override fun call(status: Int) {
                    // Only onResourceReady sets icon, so this filter drops apps whose image failed
                    // to load; the status value passed in is not read.
                    ShortcutsManager.enqueueAll(selected.filter { it.icon != null })
                }
            })
        }else{
            ToastUtils.showShort(StringDecoder.decode(""))
        }
     }

    // Copies of the selected items, so loading icons does not touch the adapter's data
    private fun getSelectedApps(): List<AppInfoBean> {
        val list = ArrayList<AppInfoBean>()
        adapter.data.forEach { icon ->
            if (icon.select) {
                val item = GsonUtils.fromJson(
                    GsonUtils.toJson(icon),
                    AppInfoBean::class.java
                )
                list.add(item)
            }
        }
        return list
    }

    // Calls back once every icon has been loaded
    private fun loadIcons(list: List<AppInfoBean>, callBack: Callback4<Int>) {
        // Counts finished loads, failures and successes alike. For example, with 3 items where one
        // fails, the third callback to arrive, in any order, brings index to 3 and fires callBack
        // once. An empty list would never call back, which installSelectedIcons avoids by checking
        // size first.
        var index = 0
        val sum = list.size
        list.forEach { item ->
            ImageLoader.with(requireContext())
                .asDrawable()
                .load(item.url)
                .into(object : CustomTarget<Drawable>() {
                    // A cleared load does not count toward index.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        index += 1
                        if (index >= sum)
                            callBack.call(200)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: ImageTransition<in Drawable>?
                    ) {
                        index += 1
                        item.icon = resource
                        if (index >= sum)
                            callBack.call(200)
                    }
                })
        }
    }

    private fun toggleSelectAll() {
        try {
            // On an empty adapter nothing changes, including allSelected, so the next call on a
            // filled list still selects all.
            if (adapter.data.size > 0){
                if (allSelected) {
                    allSelected = false
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                } else {
                    allSelected = true
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                }
                adapter.data.forEach {
                    // Apps that are not installed are always deselected, even when selecting all.
                    if (it.enable2Set) {
                        it.select = allSelected
                    } else {
                        it.select = false
                    }
                }
                // A full refresh is used because any item's select flag may have changed.
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
