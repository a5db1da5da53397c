/*
 * Shows the user's profile page: it restores a saved profile, keeps the header in step with login
 * and user-info events, and wires the page's entry points. On first creation it reads profile JSON
 * from SPUtils and puts it into WallpaperAppState.cachedProfile and the header views, then
 * registers with EventBus. A LoginEvent either saves the new profile JSON or clears the cached and
 * stored profile and resets the header, while a UserInfoEvent fills the VIP labels. The VIP banner
 * and the login group both check WallpaperAppState.hasCachedProfile(). The banner's visibility is
 * computed only in initView, so neither event handler changes it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionRouter
import unnamed.AppConfig
import unnamed.AppSettings
import unnamed.TextProvider
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.PageChangeListener
import unnamed.StringTable
import unnamed.UserInfoEvent
import unnamed.WallpaperAppState

class NatureMineFragment : BaseFragment(), PageChangeListener {

    var viewPagerAdapter: ViewPagerFragmentAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }

    override fun onPageSelected(position: Int) {}

    override fun onFirstCreated() {
        super.onFirstCreated()
        // Reads the stored profile JSON; a missing value comes back empty and leaves both the
        // cached profile and the header untouched.
        val json = SPUtils.getInstance().getString(StringTable.decode(""))
        if (!TextUtils.isEmpty(json)) {
            val userConfig = GsonUtils.fromJson(json, AppConfig::class.java)
            Tag.log(StringTable.decode("") + userConfig)
            // Set before updateUserInfo, so later clicks that check hasCachedProfile() treat the
            // user as logged in.
            WallpaperAppState.cachedProfile = userConfig
            updateUserInfo(userConfig)
        }
        // Registration lasts until onDestroy, so both @Subscribe handlers receive events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }


    override fun loadOnce() {
        super.loadOnce()
        WallpaperAppState.fetchUserInfo()
    }

    override fun initView() {
        super.initView()
        // Text is chosen by comparing AppSettings.getPath() with a decoded constant: a match shows
        // TextProvider.loggedInText(), and any other path shows guestText().
        requireView().findViewById<CaseNumberTextView>(R.id.tvCaseView).text =
            if (AppSettings.getPath() == StringTable.decode("")) TextProvider.loggedInText() else
                TextProvider.guestText()
        // The banner is hidden when a profile is cached and shown otherwise.
        requireView().findViewById<ConstraintLayout>(R.id.clMineVip).visibility =
            if (WallpaperAppState.hasCachedProfile()) View.GONE else View.VISIBLE
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        // The group serves as the login entry. With no cached profile, a click records a tracking
        // event and opens LoginDialog; with a profile cached, the click does nothing.
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupClickListener {
            if (!WallpaperAppState.hasCachedProfile()) {
                // 未登录
                EventTracker.trackEvent(
                    StringTable.decode(""),
                    EventTracker.buildEvent(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                        StringTable.decode(""),
                    )
                )
                DialogHelper.Builder(requireContext())
                    .asCustom(LoginDialog(requireContext()))
                    .show()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSet)
            .setOnClickListener { startActivity(Intent(requireContext(), SettingsActivity::class.java)) }
        // Unlike the login group, this click does not check login state: it always tracks an event
        // and passes ActionRouter an EventHelper whose fromPage is set.
        requireView().findViewById<ConstraintLayout>(R.id.clMineVip).setOnClickListener {
            EventTracker.trackEvent(
                StringTable.decode(""),
                EventTracker.buildEvent(
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                )
            )
            ActionRouter.navigate(requireContext(),
                EventHelper().apply { fromPage = StringTable.decode("") })
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            LinkNavigator.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
    }

    /**
     * Maps a position to the string extra for WallPaperListActivity. Positions 0 to 3 each have
     * their own branch, and any other value, such as 7 or -1, takes the else value.
     */
    private fun getIntent(position: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java).apply {
            putExtra(
                StringTable.decode(""),
                when (position) {
                    0 -> StringTable.decode("")
                    1 -> StringTable.decode("")
                    2 -> StringTable.decode("")
                    3 -> StringTable.decode("")
                    else -> StringTable.decode("")
                }
            )
        }

        return intent
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it writes to views. On login it updates the header and then
     * stores the profile as JSON. On logout it clears the cached profile and the stored entry,
     * restores the default header and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin) {
            updateUserInfo(event.userConfig)
            val json = GsonUtils.toJson(event.userConfig)
            Tag.log(StringTable.decode("") + json)
            SPUtils.getInstance().put(StringTable.decode(""), json)
        } else {
            WallpaperAppState.cachedProfile = null
            SPUtils.getInstance().remove(StringTable.decode(""))
            showDefaultUser()
            ToastUtils.showShort(StringTable.decode(""))
        }
    }

    /**
     * Puts the bundled default head picture into the avatar view and sets the name to a decoded
     * fallback, as used on logout.
     */
    private fun showDefaultUser() {
        ImageLoader.with(this).placeholder(R.mipmap.ic_mine_default_head_pic)
            .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = "${StringTable.decode("")}"
    }

    /**
     * The avatar URL comes from bundle.note and the nickname from bundle.alias. A null profile or
     * bundle blanks the name but leaves the current avatar in place, because an image load happens
     * only when note is non-null.
     */
    private fun updateUserInfo(userConfig: AppConfig?) {
        val avatarUrl = userConfig?.bundle?.note
        val nickname = userConfig?.bundle?.alias
        requireView().findViewById<TextView>(R.id.tvMineName).text = nickname ?: ""
        avatarUrl?.let {
            ImageLoader.with(requireContext()).load(it)
                .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    /**
     * Only the VIP labels change here, and a null userInfo leaves them as they were. When vip is
     * 0, both labels get decoded constants; any other vip value shows userInfo.vipDoc with a
     * decoded guide text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        event.userInfo?.let { userInfo ->
            if (userInfo.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringTable.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringTable.decode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = userInfo.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringTable.decode("")
            }
        }
    }
}
