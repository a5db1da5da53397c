/*
 * Lets the user build a list of rows that each pair an installed app with a themed name and icon,
 * then turns the finished rows into home-screen shortcuts. The adapter owns the row list; it is
 * created with this activity as its CustomizeQuickCallback, and the activity is also passed to it
 * through setActivity. Rows report edits through onQuickUpdated and onQuickRemoved, which change
 * the row in place and redraw the list. initBeforeView must run before setBackListener, because it
 * registers the event listeners and inflates the footer view whose add button setBackListener
 * wires. Confirming keeps only complete rows and hands them to ShortcutsManager.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.activity_user_customize_quick_icon.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomizeQuickCallback
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FeatureFlags2
import unnamed.GuideDialogHelper
import unnamed.MessageEvent2
import unnamed.StringDecoder

/**
 * 用户自定义快捷启动图标可视化页面
 */
class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeQuickCallback {
    private val adapter: CustomizeQuickIconAdapter = CustomizeQuickIconAdapter(this)
    private var loadMoreView: View? = null

    /**
     * Runs only when the feature flag allows it. The tutorial entry is hidden while the dialog is
     * open. A true result from the dialog plays the end animation, and a false result shows the
     * tutorial entry again.
     */
    private fun loadTutorial() {
        if (FeatureFlags2.shouldShowCustomizeTutorial()) {
            customizeQuickIconTutorial.visibility = View.GONE
            // The dialog cannot be cancelled, so it is closed only through its own result
            // callback, which always runs one of the two branches.
            DialogHelper.Builder(this).setCancelable(false)
                .asCustom(CustomizeIconDialog(this) {
                    if (it) {
                        guideEndAnimation.visibility = View.VISIBLE
                        guideEndAnimation.apply {
                            addAnimatorListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // Hides the animation view again once playback finishes, so it
                                    // does not stay over the list.
                                    guideEndAnimation.visibility = View.GONE
                                }
                            })
                            playAnimation()
                        }
                    } else {
                        customizeQuickIconTutorial.visibility = View.VISIBLE
                    }
                }).show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun initView() {
        super.initView()
        customizeQuickIconRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@UserCustomizeQuickIconActivity, RecyclerView.VERTICAL, false)
            adapter = this@UserCustomizeQuickIconActivity.adapter
        }
        // 底部hint文案
        SpanUtils.with(hintTextView)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()

        loadTutorial()
    }

    override fun setBackListener() {
        imgClose.setOnClickListener {
            finish()
        }

        customizeQuickIconConfirm.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            createShortcuts()
        }

        // The !! throws if initBeforeView has not inflated the footer yet. The add button reuses
        // initAfterView to append blank rows.
        loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            initAfterView()
        }

        hintTextView.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            DialogHelper.Builder(this).asCustom(RequestShortcutPermissionDialog(this)).show()
        }

        customizeQuickIconTutorial.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            GuideDialogHelper.showGuide(this, true)
        }
    }

    /**
     * Adds blank rows. When the adapter holds at most one row, two rows are added in one batch;
     * otherwise one row is added. For example, an empty list grows to 2 rows, and a list of 3 rows
     * grows to 4.
     */
    override fun initAfterView() {
        val datas = mutableListOf(CustomizeQuickBean())
        if (adapter.data.size <= 1) {
            datas.add(CustomizeQuickBean())
            adapter.addData(datas)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    /**
     * Merges only the fields the callback actually filled, so an update that carries just the app
     * leaves the themed name and icon already chosen for that row unchanged. Empty strings and
     * null icons never overwrite data.
     */
    override fun onQuickUpdated(position: Int, bean: CustomizeQuickBean) {
        val data = adapter.data[position]
        if (!TextUtils.isEmpty(bean.appPackName)) { data.appPackName = bean.appPackName }
        if (!(bean.themeAppIcon == null)) { data.themeAppIcon = bean.themeAppIcon }
        if (!TextUtils.isEmpty(bean.themeAppName)) { data.themeAppName = bean.themeAppName }
        if (!TextUtils.isEmpty(bean.appName)) { data.appName = bean.appName }
        if (!(bean.appIcon == null)) { data.appIcon = bean.appIcon }
        adapter.notifyDataSetChanged()
    }

    /**
     * Clears every field of the row and its selection flag but keeps the row, so the list length
     * and the positions of the other rows stay the same.
     */
    override fun onQuickRemoved(position: Int) {
        val data = adapter.data[position]
        data.appPackName = null
        data.appIcon = null
        data.appName = StringDecoder.decode("")
        data.beenSelected = false
        data.themeAppIcon = null
        data.themeAppName = StringDecoder.decode("")
        adapter.notifyDataSetChanged()
    }

    /**
     * A row counts as complete only when all five fields are set: package, themed name, app name,
     * themed icon and app icon. Partly filled rows are skipped when shortcuts are created.
     */
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        return when {
            TextUtils.isEmpty(bean.appPackName) -> false
            TextUtils.isEmpty(bean.themeAppName) -> false
            TextUtils.isEmpty(bean.appName) -> false
            bean.themeAppIcon == null -> false
            bean.appIcon == null -> false
            else -> true
        }
    }

    /**
     * Builds one AppInfoBean for each complete row, in list order. The !! operators cannot fail
     * here because isBeanComplete has already checked those fields.
     */
    private fun createShortcuts() {
        val apps = mutableListOf<AppInfoBean>()
        adapter.data.forEach { bean ->
            if (isBeanComplete(bean)) {
                apps.add(AppInfoBean().apply {
                    // The id is read from the clock separately for each app.
                    themeId = System.currentTimeMillis()
                    label = bean.themeAppName!!
                    packageName = bean.appPackName!!
                    // Wraps the themed bitmap so the shortcut uses the themed icon; the original
                    // app icon is not used.
                    icon = BitmapDrawable(this@UserCustomizeQuickIconActivity.resources, bean.themeAppIcon)
                })
            }
        }

        // If no row is complete, nothing is queued and only a short toast is shown.
        if (apps.size >= 1) {
            ShortcutsManager.enqueueAll(apps)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Removes both registrations made in initBeforeView before the base class tears down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread for each MessageEvent2 and only records a tracking event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent2) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode("")))
    }

    override fun initBeforeView() {
        super.initBeforeView()
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        // The footer is inflated with no parent because it is attached through the adapter, not
        // through a view group.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        adapter.apply {
            addFooterView(loadMoreView!!)
            setActivity(this@UserCustomizeQuickIconActivity)
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
