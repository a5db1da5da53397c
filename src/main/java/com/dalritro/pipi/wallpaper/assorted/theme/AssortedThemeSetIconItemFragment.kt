/*
 * Shows a theme's apps in a four-column grid and turns the chosen ones into shortcuts that use the
 * theme's icons. On first load, loadOnce runs markEnabledApps inside executeCached to sort the
 * theme's apps by whether their package is installed. It then hands the ordered list to the
 * adapter inside executeOnMain and calls toggleSelectAll. The install button copies the selected
 * rows and loads each row's url as a Drawable. Once every load has answered, the apps that got an
 * icon go to ShortcutsManager.enqueueAll.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.request.target.CustomTarget
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.StringDecoder

class AssortedThemeSetIconItemFragment : BaseFragment() {

    /**
     * Holds the select-all state. It starts false, so the toggleSelectAll call in loadOnce flips
     * it to true and selects every enabled app.
     */
    private var allSelected = false

    /**
     * Created on first use and shared by initView, loadOnce, getSelectedApps and toggleSelectAll,
     * so all of them work on the same item list.
     */
    val adapter: IconListAdapter by lazy { IconListAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_icon_item
    /**
     * Must be set before loadOnce runs. If it is null, or its apps are null, markEnabledApps
     * returns an empty list and the grid stays empty.
     */
    var theme: ThemeBean? = null

    /**
     * 一键置换
     */
    private fun installIcons() {
        // Works on copies of the selected rows, so the icons that loadIcons attaches never land on
        // the adapter's items.
        val selApps = getSelectedApps()
        // An empty selection shows a toast instead of loading anything. This also keeps loadIcons
        // from being called with no apps, where its callback would never fire.
        if (selApps.size > 0) {
            // load icon
            loadIcons(selApps) {
                // create shortcuts
                ShortcutsManager.enqueueAll(selApps.filter { it.icon != null })
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }


    /**
     * Returns the installed apps first and the uninstalled ones after, each group in input order,
     * and sets enable2Set on every input item as a side effect. Example: A (not installed), B
     * (installed) and C (installed) come back as B, C, A, with only A disabled.
     */
    private fun markEnabledApps(apps: List<AppInfoBean>?): List<AppInfoBean> {
        val enabled = mutableListOf<AppInfoBean>()
        val disabled = mutableListOf<AppInfoBean>()
        // Holds the package names of every app that ShortcutsManager reports as installed. Each
        // contains check scans this list.
        val installed = mutableListOf<String>()

        // 已安装的APP
        ShortcutsManager.loadInstalledApps(requireContext()).map { it.packageName }.toList()
            .forEach { installed.add(it) }

        // 是否安装，影响到是否可以点击
        apps?.forEach {
            if (installed.contains(it.packageName)) {
                it.enable2Set = true
                enabled.add(it)
            } else {
                it.enable2Set = false
                disabled.add(it)
            }
        }

        val ret = mutableListOf<AppInfoBean>()
        ret.addAll(enabled)
        ret.addAll(disabled)

        return ret
    }

    /**
     * Each selected item is copied through a Gson round trip, so later changes to the returned
     * beans, such as setting icon, do not reach the adapter's data.
     */
    private fun getSelectedApps(): List<AppInfoBean> {

        val list = adapter.data

        val ret = mutableListOf<AppInfoBean>()
        list.forEach {
            // 选中的
            if (it.select) {
                val bean = GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java)
                ret.add(bean)
            }
        }

        return ret
    }

    /**
     * Starts one image load per app and calls g with 200 once the count of finished loads,
     * successes and failures together, reaches the list size. Example: with three apps where two
     * load and one fails, g is still called after the third answer, and installIcons then enqueues
     * only the two apps that have an icon.
     */
    private fun loadIcons(selApps: List<AppInfoBean>, g: Callback4<Int>) {
        var loadCount = 0
        val size = selApps.size
        selApps.forEach { app ->
            ImageLoader.with(requireContext()).asDrawable()
                .load(app.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: ImageTransition<in Drawable>?) {
                        // Counted on success and on failure alike, so a failed url does not hold
                        // back the callback.
                        loadCount++
                        app.icon = resource
                        if (loadCount >= size) {
                            g.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        loadCount++
                        if (loadCount >= size) {
                            g.call(200)
                        }
                    }

                    // Nothing is released here, because the Drawable is kept on the app bean and
                    // is not shown in a view.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    /**
     * Flips allSelected and applies it to every row, but only enabled rows can become selected;
     * disabled rows are always cleared. An empty list returns before the flag or the image
     * changes.
     */
    private fun toggleSelectAll() {
        val apps = adapter.data
        if (apps.size <= 0) {
            return
        }

        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }

        apps.forEach {
            if (it.enable2Set) {
                it.select = allSelected
            } else {
                it.select = false
            }
        }

        // The rows are changed in place, so the whole list is redrawn to refresh their select
        // images.
        adapter.notifyDataSetChanged()
    }


    override fun loadOnce() {
        super.loadOnce()
        // The installed-apps lookup and the sorting run inside executeCached. Only the adapter
        // update and the select-all toggle go through executeOnMain, because they touch views.
        executeCached {
            val appList = markEnabledApps(theme?.apps)
            executeOnMain {
                adapter.setList(appList)
                // This is the first call after loading: allSelected goes from false to true, so
                // every enabled app starts selected.
                toggleSelectAll()
            }
        }
    }

    override fun initView() {
        super.initView()
        // Four icons per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    override fun initEvent() {
        super.initEvent()
        // Each listener first logs an event whose attribute6 is the theme id as text, with a
        // fallback when the theme or its id is null, and then does its own action.
        tvInstallIcon.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    attribute1 = StringDecoder.decode(""),
                    attribute2 = StringDecoder.decode(""),
                    attribute3 = StringDecoder.decode(""),
                    attribute4 = StringDecoder.decode(""),
                    attribute6 = (theme?.id ?: "").toString()
                )
            )
            installIcons()
        }
        gpAllSelect.setGroupClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    attribute1 = StringDecoder.decode(""),
                    attribute2 = StringDecoder.decode(""),
                    attribute3 = StringDecoder.decode(""),
                    attribute4 = StringDecoder.decode(""),
                    attribute6 = (theme?.id ?: "").toString()
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    attribute1 = StringDecoder.decode(""),
                    attribute2 = StringDecoder.decode(""),
                    attribute3 = StringDecoder.decode(""),
                    attribute4 = StringDecoder.decode(""),
                    attribute6 = (theme?.id ?: "").toString()
                )
            )
            // Opens RequestShortcutPermissionDialog through DialogHelper's builder.
            DialogHelper.Builder(requireContext())
                .asCustom(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
