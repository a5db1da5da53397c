/*
 * Binds the list of shortcut slots, each showing an original app beside its theme icon and name,
 * and turns taps on a row into dialogs or a media picker. A slot with no appPackName offers only
 * the app chooser. Once a package is set, tapping the theme icon asks for a permission and opens
 * the picker, and tapping the theme name opens a rename dialog. Results come back through the
 * AppNameCallback and AppSelectListener methods this adapter implements, and every change or
 * removal goes to the CustomizeQuickCallback listener by row position. setActivity must be called
 * before any tap, since those paths dereference activity with !!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import unnamed.CustomizeQuickCallback
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.LocalMediaCallback
import unnamed.LocalStore
import unnamed.NavigationRouter
import unnamed.PermissionHelper2
import unnamed.StringDecoder

/**
 * 用户自定义快捷设置App列表 Adapter
 */
class CustomizeQuickIconAdapter(val listener: CustomizeQuickCallback) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.AppNameCallback, CustomizeQuickAppChooseDlalog.AppSelectListener {

    /**
     * Host for the dialogs, the permission request and the media picker; it stays null until
     * setActivity is called.
     */
    private var activity: Activity? = null

    fun setActivity(act: Activity) {
        activity = act
    }

    /**
     * Resets both icons to the placeholder and hides the clear button first, then overrides each
     * part only when the bean has a value, so a recycled row does not keep another slot's images
     * or clear button.
     */
    private fun bindIcons(holder: BaseViewHolder, item: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setVisibility(View.GONE)

        if (item.themeAppIcon != null)
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(item.themeAppIcon)
        if (!TextUtils.isEmpty(item.themeAppName))
            // The theme name is set as underlined text through SpanUtils; tapping it goes to
            // onEditNameClick.
            SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.themeAppName)).append(item.themeAppName).setUnderline().create()

        if (item.appIcon != null) holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(item.appIcon)
        if (!TextUtils.isEmpty(item.appName)) holder.itemView.findViewById<TextView>(R.id.originalAppName).setText(item.appName)
        // The clear button appears only for slots that already hold an app package.
        if (!TextUtils.isEmpty(item.appPackName)) holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setVisibility(View.VISIBLE)
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // The chooser click is attached only while the slot has no package.
        if (TextUtils.isEmpty(item.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon)
                .setOnClickListener { v: View? -> showAppChooser(this, holder, v) }
        }
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
            .setOnClickListener { v: View? -> onThemeIconClick(item, this, holder, v) }
        holder.itemView.findViewById<TextView>(R.id.themeAppName)
            .setOnClickListener { v: View? -> onEditNameClick(item, this, holder, v) }
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear)
            .setOnClickListener { v: View? -> onDeleteClick(this, holder, v) }
    }

    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        bindIcons(holder, item)
        bindClickListeners(holder, item)
    }

    /**
     * Callback from the rename dialog with the position it was built for; the bean is changed in
     * place and passed to the listener, and the adapter itself requests no redraw here.
     */
    override fun onAppNameChanged(position: Int, appName: String) {
        val item = getItem(position)
        item.themeAppName = appName
        listener.onQuickUpdated(position, item)
    }

    private fun pickThemeIcon(position: Int) {
        // The tracking and picker steps run only after the permission is granted; on denial
        // nothing happens and the slot keeps its icon.
        PermissionHelper2.requestPermission(activity!!, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // 埋点
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                NavigationRouter.pickMedia(activity!!, object : LocalMediaCallback<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // The position was captured when the row was tapped, and the item is
                        // looked up again when the picker returns; only the first picked media is
                        // used, loaded as a bitmap with 16dp converted to pixels.
                        val item = getItem(position)
                        val iconPath = result!![0].availablePath
                        item.themeAppIcon =
                            LocalStore.loadBitmap(iconPath, ConvertUtils.dp2px(16f))
                        listener.onQuickUpdated(position, item)
                    }

                    override fun onCancel() {
                    }
                })
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * Forwards the bean chosen in the app dialog for that position to the listener without
     * touching this adapter's own data.
     */
    override fun onAppSelected(position: Int, app: CustomizeQuickBean) {
        listener.onQuickUpdated(position, app)
    }

    companion object {
        /**
         * The companion helpers get the adapter and holder explicitly; layoutPosition is read at
         * tap time, so the position matches the row's current place in the layout.
         */
        private fun onThemeIconClick(
            bean: CustomizeQuickBean,
            adapter: CustomizeQuickIconAdapter,
            holder: BaseViewHolder,
            view: View?
        ) {
            // 未选择原始App时提示，否则去选择主题图标
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                adapter.pickThemeIcon(holder.layoutPosition)
            }
        }

        private fun onDeleteClick(
            adapter: CustomizeQuickIconAdapter,
            holder: BaseViewHolder,
            view: View?
        ) {
            // Removal is left to the listener; this adapter does not drop the row from its own
            // data here.
            adapter.listener.onQuickRemoved(holder.layoutPosition)
        }

        private fun showAppChooser(
            adapter: CustomizeQuickIconAdapter,
            holder: BaseViewHolder,
            view: View?
        ) {

            // 用来过滤已选App，不可重复选
            val beenSelectedApps: ArrayList<String> = ArrayList()
            // For slots holding packages a, none and b, the list becomes [a, b]; empty slots add
            // nothing.
            for (app in adapter.data) {
                if (!TextUtils.isEmpty(app.appPackName)) beenSelectedApps.add(app.appPackName!!)
            }
            // 埋点
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // 弹出已安装App列表弹窗
            DialogHelper.Builder(adapter.activity).dismissOnTouchOutside(false).destroyOnDismiss(true)
                .enableDrag(false)
                .asCustom(
                    CustomizeQuickAppChooseDlalog(
                        adapter.activity!!,
                        holder.layoutPosition,
                        beenSelectedApps,
                        adapter
                    )
                )
                .show()
        }

        private fun onEditNameClick(
            bean: CustomizeQuickBean,
            adapter: CustomizeQuickIconAdapter,
            holder: BaseViewHolder,
            view: View?
        ) {
            // This is the same gate as onThemeIconClick: renaming needs an original app first.
            // Otherwise the dialog opens prefilled with the current themeAppName and reports back
            // to onAppNameChanged with this row's position.
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                DialogHelper.Builder(adapter.activity)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        EditAppNameDialog(
                            adapter.activity!!,
                            holder.layoutPosition,
                            bean.themeAppName,
                            adapter
                        )
                    )
                    .show()
            }
        }
    }
}
