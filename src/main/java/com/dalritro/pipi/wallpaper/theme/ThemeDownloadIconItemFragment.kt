/*
 * A fragment that shows the current theme's apps in a four-column grid and downloads icons for the
 * apps the user has ticked, once read/write permission is granted. currentTheme must be set before
 * loadOnce runs, since that is the only place the list is filled. Ticks live on each item's select
 * flag in adapter.data. The select-all control overwrites every flag at once, and allSelected
 * changes only in that handler. The save button logs an event, gathers the ticked apps, asks for
 * permission and hands them with the theme to ThemeDownloadHelper, whose callback triggers another
 * event and a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*
import unnamed.Callback4
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 主题应用图标选择与下载
 */
class ThemeDownloadIconItemFragment : BaseFragment() {

    /**
     * 当前主题
     */
    var currentTheme: ThemeBean? = null

    /**
     * 全部选中状态
     */
    private var allSelected = false

    /**
     * Created lazily and shared: initView attaches it to the grid, loadOnce fills it, and the
     * selection helpers read and change adapter.data.
     */
    val adapter: DownLoadIconListAdapter by lazy {
        DownLoadIconListAdapter()
    }

    /**
     * Keeps the ticked items in list order; it returns an empty list when nothing is ticked, which
     * stops the download.
     */
    private fun getSelectedApps() : ArrayList<AppInfoBean> {
        val selectedList = arrayListOf<AppInfoBean>()
         adapter.data.forEach {
            if(it.select) {
                selectedList.add(it)
            }
        }
        return selectedList
    }

    /**
     * 全选/取消全选事件
     */
    private fun onSelectAllClick(){
        // With an empty list the flag and icon are left as they are.
        if(adapter.data.size<=0){
            return
        }
        if(allSelected){
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        }else{
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Every item takes the new flag. For example, with three items, one ticked, and
        // allSelected false, all three end up ticked.
        adapter.data.forEach { it.select = allSelected }
        // A full refresh, since any row's tick may have changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * 申请权限后下载选中的应用图标
     */
    private fun requestPermissionAndDownload() {
        // The selection is taken before the permission prompt, so the download uses what was
        // ticked at the moment of the click.
        val selectedList = getSelectedApps()
        if (selectedList.size > 0) {
            PermissionHelper.requestRwPermission(requireActivity(), object :
                PermissionHelper.PermissionCallback {

                override fun onGranted() {
                    // Nothing is downloaded if the theme is null or the fragment has no context by
                    // the time permission is granted.
                    val theme = currentTheme ?: return
                    context?.let {
                        ThemeDownloadHelper(
                            ThemeDownloadHelper.buildDownloadItemsFromApps(it, selectedList, theme),
                            object : Callback4<Int> {
                                override fun call(t: Int) {
                                    onDownloadStarted(t)
                                }
                            }
                        ).startDownload()
                    }
                }

                override fun onDenied() {
                }
            })
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }

    }

    /**
     * 下载回调：上报事件并提示
     */
    private fun onDownloadStarted(size: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            params = EventTracker.buildParams(
                calledPkg = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                blockId = StringDecoder.decode(""),
                itemId = StringDecoder.decode(""),
                theId = currentTheme?.id?.toString() ?: "",
            )
        )
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_icon_item
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * If the theme or its apps are null, the grid stays empty.
     */
    override fun loadOnce() {
        super.loadOnce()
        currentTheme?.apps?.let {
            adapter.setList(it)
        }
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        // The event is logged before the selection check, so it is recorded even when nothing is
        // ticked.
        tvSave.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                params = EventTracker.buildParams(
                    calledPkg = StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                    blockId = StringDecoder.decode(""),
                    itemId = StringDecoder.decode(""),
                    theId = currentTheme?.id?.toString() ?: "",
                )
            )
            requestPermissionAndDownload()
        }

        gpAllSelect.setGroupClickListener {
            onSelectAllClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
