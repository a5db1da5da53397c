/*
 * Shows the user's profile card (avatar and name) with a row of shortcut entries, and keeps the
 * card in step with login and VIP state. initView registers the fragment on the default EventBus,
 * fills or resets the card from the cached profile and wires the click handlers. The two
 * onMessageEvent subscribers then update the card on the main thread whenever a LoginEvent or
 * UserInfoEvent is posted. On login the profile is stored as JSON through SPUtils, and on logout
 * the in-memory and stored copies are both cleared.
 */
package com.belveto.mmbz.nature

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.BelvetoFragmentMineBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionRouter
import unnamed.AppConfig
import unnamed.DensityUtils
import unnamed.DialogHelper
import unnamed.ImageLoader
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.PageNavigator
import unnamed.StringDecoder
import unnamed.TextProvider
import unnamed.UserInfoEvent
import unnamed.WallpaperAppState

class BelveToMineFragment : BaseVBFragment<BelvetoFragmentMineBinding, ViewModel>() {
    /**
     * Opens the login dialog only when no profile is cached, so tapping the avatar or name while
     * logged in does nothing.
     */
    private fun showLoginDialog() {
        if (true == WallpaperAppState.hasCachedProfile()) {
            return
        }
        DialogHelper.DialogBuilder(requireContext())
            .asCustom(LoginDialog(requireContext())).show()
    }

    /**
     * Fills avatar and name from a config entry, loading the avatar at 100dp converted for this
     * context. A null entry leaves the card untouched, so callers that need a blank card must call
     * resetUserCard instead.
     */
    private fun updateUserCard(it: AppConfig.ConfigEntry?) {
        if (null != it) {
            binding.nameText.setVisibility(View.VISIBLE)
            ImageLoader.load(
                binding.avatarImage,
                it.note,
                DensityUtils.dp(100, requireContext())
            )
            binding.nameText.setText(it.alias)
            binding.nameText.setTextColor(
                (if (true == WallpaperAppState.hasAnyVipRight()) {
                    Color.parseColor(StringDecoder.decode(""))
                } else {
                    Color.BLACK
                })
            )
        }
    }

    /**
     * Restores the guest look (text, black name, default avatar) but leaves entryView visibility
     * as it was.
     */
    private fun resetUserCard() {
        binding.nameText.setText(StringDecoder.decode(""))
        binding.nameText.setTextColor(Color.BLACK)
        binding.avatarImage.setImageResource(R.mipmap.at9jbc)
    }

    override fun initView() {
        // This registration is what lets both @Subscribe methods below receive events, so it has
        // to run before any event meant for this view is posted.
        EventBus.getDefault().register(this)
        WallpaperAppState.loadCachedProfile()?.bundle?.let { updateUserCard(it) }
        // Exactly one branch applies: a non-null bundle fills the card above, while a missing
        // profile or bundle resets it here.
        if (WallpaperAppState.loadCachedProfile()?.bundle == null) {
            resetUserCard()
        }
        binding.entryView.setOnClickListener {
            ActionRouter.dispatch(requireContext(), EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
        }
        binding.avatarImage.setOnClickListener {
            showLoginDialog()
        }
        binding.nameText.setOnClickListener {
            showLoginDialog()
        }
        binding.helpView.setOnClickListener {
            PageNavigator.openHelp(requireContext())
        }
        binding.appSwitchView.setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        binding.qqServiceView.setOnClickListener {
            LinkNavigator.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
        // The login label is chosen once when the view is built; the LoginEvent handler does not
        // change it later.
        binding.loginText.setText(
            if (WallpaperAppState.hasCachedProfile()) {
                TextProvider.loggedInText()
            } else {
                TextProvider.guestText()
            }
        )
    }

    /**
     * Runs on the main thread because it touches views. On login a null bundle leaves the card as
     * it is, but the config is still logged and stored. On logout the cached profile is dropped
     * before the stored key is removed and the card is reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(p: LoginEvent) {
        if (p.isLogin()) {
            val appConfig = p.appConfig
            updateUserCard(appConfig?.bundle)
            // Logs and stores the profile as JSON
            val json = GsonUtils.toJson(appConfig)
            Tag.nnLog(StringDecoder.decode("") + json)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            WallpaperAppState.cachedProfile = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserCard()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BelvetoFragmentMineBinding {
        return BelvetoFragmentMineBinding.inflate(inflater, container, false)
    }

    /**
     * If vip is 0, the entry view is shown and the name is black (-0x1000000 is 0xFF000000, the
     * same value as Color.BLACK). Any other vip value hides the entry and applies the decoded
     * color. A null userInfo changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(m: UserInfoEvent) {
        m.userInfo()?.let {
            if (it.vip == 0) {
                binding.entryView.visibility = View.VISIBLE
                binding.nameText.setTextColor(-0x1000000)
            } else {
                binding.entryView.visibility = View.GONE
                binding.nameText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
