/*
 * Drives the "mine" profile tab: it shows the signed-in user's name, avatar and VIP status and
 * links to settings, history, wallpaper lists and external pages. At first creation it fills the
 * header from the cached profile and then registers with EventBus; onDestroy unregisters it. After
 * that, login, logout and user-info events arrive on the main thread and repaint the header, while
 * login and logout also write or remove the profile JSON in SPUtils. Most click handlers record a
 * tracking event before they navigate, and the VIP labels change only when a UserInfoEvent
 * arrives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionRouter
import unnamed.AppConfig
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.LogoutEvent
import unnamed.MineView
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.WallpaperAppState

class MineFragment: BaseFragment(), MineView {

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onFirstCreated, so the bus holds no reference to the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    //登录状态变化回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // The login branch repaints the header and saves the profile as JSON in SPUtils. The other
        // branch clears the in-memory profile, removes the stored entry, resets the header and
        // shows a toast.
        if (event.isLogin) {
            val userInfo = event.userInfo
            updateUserInfo(userInfo)
            //缓存一份
            val json = GsonUtils.toJson(userInfo)
            Tag.logTag(StringDecoder.decode("") + json)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            // This is cleared together with the stored entry, so hasCachedProfile stops reporting
            // a user and the login group's click opens the dialog again.
            WallpaperAppState.cachedProfile = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            showDefaultUser()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LogoutEvent) {
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        // Loading comes before register, so the cached profile is on screen before any bus event
        // can repaint the header.
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Runs each time the tab becomes visible to the user, not only once, so one tracking event
        // is sent for every visit.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEventParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    override fun loadOnce() {
        super.loadOnce()
        WallpaperAppState.fetchUserInfo()
    }

    override fun initView() {
        super.initView()
        // The desk icon is shown only when an ad config exists and its customerSwitch is exactly
        // 1. A null config or any other value hides it.
        requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility = if (AdManager.getAdConfig()?.customerSwitch == 1) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupClickListener {
            // Opens the login dialog only when no profile is cached. Once a user is signed in,
            // taps on this group do nothing.
            if (!WallpaperAppState.hasCachedProfile()) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
                DialogHelper.Builder(requireContext()).asCustom(LoginDialog(requireContext())).show()
            }
        }

        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // Type 1 selects the first title branch in createWallPaperListIntent. The download
            // entry below passes 3.
            startActivity(createWallPaperListIntent(1))
        }

        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            startActivity(createWallPaperListIntent(3))
        }

        //我的关注
        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // Uses the nullable context and starts nothing if the fragment is detached, unlike the
            // other handlers, which call requireContext.
            context?.let { startActivity(Intent(it, MyAttentionSubjectAct::class.java)) }
        }

        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // The route carries an EventHelper whose fromPage is set, so the target can tell where
            // the request came from.
            ActionRouter.route(requireContext(), EventHelper().apply { fromPage = StringDecoder.decode("") })
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            LinkNavigator.openLink(requireActivity(), LinkType.QQ_GROUP)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            LinkNavigator.openLink(requireActivity(), LinkType.DOU_YIN)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            LinkNavigator.openLink(requireActivity(), LinkType.KUAI_SHOU)
        }

        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            DeskAct.start(requireContext())
        }
    }

    override fun onPageChanged(childFragmentPager: Int) {

    }

    /**
     * A null userInfo, bundle or alias leaves the name empty. The avatar is reloaded only when
     * note is non-null, so otherwise the previous image stays.
     */
    private fun updateUserInfo(userInfo: AppConfig?) {
        requireView().findViewById<TextView>(R.id.tvMineName).text = userInfo?.bundle?.alias ?: ""
        val imgUrl = userInfo?.bundle?.note
        if (imgUrl != null) {
            ImageLoader.with(requireContext()).load(imgUrl).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    private fun loadUserInfo() {
        // With no cached profile this returns early and the header keeps its layout defaults.
        val userInfo = WallpaperAppState.loadCachedProfile() ?: return
        updateUserInfo(userInfo)
    }

    private fun showDefaultUser() {
        // Only a placeholder is set and no URL is loaded, so the default head image replaces any
        // previous avatar.
        ImageLoader.with(this).placeholder(R.mipmap.ic_mine_default_head_pic).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringDecoder.decode("")
    }

    /**
     * Maps a list type to the title extra. Types 0 to 3 each have a branch and any other value
     * falls to else. For example, type 3 picks the third branch and the download list opens under
     * that title.
     */
    private fun createWallPaperListIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        val title = when(type) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            0 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), title)
        return intent
    }

    /**
     * Only the VIP labels are updated here. A null userInfo leaves them unchanged. A vip of 0
     * shows the standard texts, and any other value shows the server-provided vipDoc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        val userInfo = event.userInfo
        // requireView needs a live view when the event arrives. Registration lasts until
        // onDestroy, so an event delivered after onDestroyView but before onDestroy would make it
        // throw.
        if (userInfo != null) {
            if (userInfo.vip == 0) {
                //展示普通
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringDecoder.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            } else {
                //是VIP
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = userInfo.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            }
        }
    }
}
