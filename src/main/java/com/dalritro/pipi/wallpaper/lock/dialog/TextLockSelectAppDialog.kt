/*
 * Bottom popup that lists installed apps in a four-column grid, pre-checks the apps
 * TextLockManager already holds, and hands the checked apps to listener on confirm. onCreate
 * builds the grid and load-more view, wires clicks, then loads the data. getAppData reads the apps
 * and marks them on a cached background executor, then returns the list on the main thread, where
 * the progress overlay is hidden and the adapter is filled. Each AppInfoBean's select field is the
 * only selection state, shared by item binding, click toggling and the confirm handler.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.CacheSpacingDecoration
import unnamed.LoadMoreModuleProvider
import unnamed.StringDecoder

class TextLockSelectAppDialog(
    mContext: Context,
    val pageTag: PageTag,
    val listener: ((list: ArrayList<AppInfoBean>) -> Unit)
) : BaseBottomPopupView(mContext) {

    /**
     * Created during construction but attached to the RecyclerView only in initRecyclerView.
     */
    private val adapter = SelectAppAdapter()

    private fun getNoLoadMoreHint() =
        StringDecoder.decode("")


    private fun loadAppList() {
        findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.VISIBLE
        // The overlay stays visible until the background load posts its result back to the main
        // thread.
        getAppData {
            findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.GONE
            adapter.setList(it)
        }
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Selected items are collected in adapter order. If none are checked, the listener
            // still receives an empty list.
            val tmp: ArrayList<AppInfoBean> = ArrayList<AppInfoBean>()
            adapter.data.forEach {
                if (it.select)
                    tmp.add(it)
            }
            listener.invoke(tmp)
            dismiss()
        }
        // Clicking anywhere on an item flips its select flag, and notifyItemChanged rebinds that
        // row so convert redraws the checkbox from the flag.
        adapter.setOnItemClickListener { a, v, p ->
            (adapter.data[p] as AppInfoBean).apply {
                select = !select
                adapter.notifyItemChanged(p)
            }
        }

    }

    /**
     * Runs on the background thread before the list reaches the adapter. The lock settings page
     * reads stored package names directly, while other pages map the nullable stored app list to
     * package names. For example, if the stored packages are [a.b] and the list holds a.b and c.d,
     * only a.b is marked selected.
     */
    private fun markSelectedApps(list: List<AppInfoBean>) {
        val selectedPkgList = arrayListOf<String>()
        if (pageTag == PageTag.LOCK_SETTING_PARAMETER) {
            TextLockManager.getSelectedPackages().forEach {
                selectedPkgList.add(it)
            }
        } else {
            TextLockManager.getSelectedApps()?.forEach {
                selectedPkgList.add(it.packageName)
            }
        }

        // With nothing stored, the loop is skipped and every app stays unselected.
        if (selectedPkgList.size <= 0)
            return
        list.forEach {
            if (selectedPkgList.contains(it.packageName))
                it.select = true
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.appListRecyclerView).apply {
            layoutManager = GridLayoutManager(mContext.applicationContext, 4)
            adapter = this@TextLockSelectAppDialog.adapter
        }

    }

    private fun initLoadMore() {
        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(
            mContext.applicationContext,
            getNoLoadMoreHint()
        )
        // The load-more module is configured with a pre-load threshold of 20 items.
        adapter.loadMoreModule.preLoadNumber = 20
    }


    /**
     * Order matters: the adapter must be attached and its listeners set before loadAppList fills
     * it.
     */
    override fun onCreate() {
        initRecyclerView()
        initLoadMore()
        bindListeners()
        loadAppList()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_select_app
    }

    fun getAppData(callBack: (List<AppInfoBean>) -> Unit) {
        executeCached {
            val list = ShortcutsManager
                .loadInstalledApps(mContext.applicationContext)
            markSelectedApps(list)
            executeOnMain {
                callBack.invoke(list)
            }
        }
    }

    inner class SelectAppAdapter :
        BaseQuickAdapter<AppInfoBean, BaseViewHolder>(
            R.layout.dialog_text_lock_select_app_item
        ),
        LoadMoreModuleProvider {
        /**
         * The checkbox is set from item.select on every bind, so recycled rows never keep a stale
         * check state.
         */
        override fun convert(helper: BaseViewHolder, item: AppInfoBean) {
            helper.itemView.run {
                findViewById<ImageView>(R.id.appIconImage).setImageDrawable(item.icon)
                findViewById<TextView>(R.id.appName).text = item.label
                findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = item.select
            }
        }
    }

    /**
     * The constructor argument is stored as a property declared last. Only methods that run after
     * construction, such as onCreate and the load, read it, always through applicationContext.
     */
    var mContext: Context = mContext

}
