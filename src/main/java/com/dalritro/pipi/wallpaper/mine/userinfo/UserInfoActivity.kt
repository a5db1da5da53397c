/*
 * Shows and edits the user's profile screen, with nickname, avatar, gender and age rows, each an
 * included layout holding a title and an info text. The name and avatar come from the cached login
 * profile in WallpaperAppState. Gender, age and the list of age choices come from
 * HomePresenter.loadUserInfo, which reports back through onUserInfoChanged or showNoNet. Tapping
 * the gender or age row opens a dialog whose callback writes the chosen text into that row.
 * Tapping the name row opens the login dialog until a LoginEvent arrives over EventBus.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgeCallback
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.GenderCallback
import unnamed.ImageLoader
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.UserInfoListener2
import unnamed.WallpaperAppState
import unnamed.isSameText

/**
 * 注释： 用户信息, 昵称、头像、性别、年龄
 */
class UserInfoActivity : BaseActivity(), UserInfoListener2 {
    /**
     * Age options from the last successful load. It stays null until onUserInfoChanged runs, and
     * the age row will not open its dialog while it is null.
     */
    private var ageDescList: ArrayList<String>? = null
    /**
     * Numeric gender code passed to GenderDialog as the current selection: 2 or 1 depending on
     * which decoded label matched, and 0 before anything is known.
     */
    private var gender = 0
    private val presenter = HomePresenter()

    /**
     * Sets the row titles and fills the name and avatar rows from the cached profile, choosing
     * between a logged-in and a logged-out look.
     */
    private fun initViews() {
        findViewById<TextView>(R.id.tvTitle).setText(StringDecoder.decode(""))

        findViewById<View>(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.rulerId)!!.visibility = View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude)!!.findViewById<TextView>(R.id.title)!!.setText(
            StringDecoder.decode(""))
        findViewById<View>(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.title)!!.setText(StringDecoder.decode(""))
        findViewById<View>(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.title)!!.setText(StringDecoder.decode(""))
        findViewById<View>(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.title)!!.setText(StringDecoder.decode(""))

        // With a cached profile, the name row shows the alias and is made non-clickable so the
        // login dialog can no longer open, and the avatar loads from the profile's note field.
        if (WallpaperAppState.hasCachedProfile()) {

            findViewById<View>(R.id.userInfoNameInclude)!!.isClickable = false
            findViewById<View>(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info)!!.text =
                WallpaperAppState.cachedProfile?.bundle?.alias

            ImageLoader.with(this@UserInfoActivity).load(WallpaperAppState.cachedProfile?.bundle?.note).into(
                findViewById<View>(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.userInfoAvatar)!!)

        } else {

            // Without a profile, the name row shows a fixed prompt and stays clickable to open the
            // login dialog, and the avatar falls back to the placeholder image.
            findViewById<View>(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info)!!.text = StringDecoder.decode("")
            findViewById<View>(R.id.userInfoNameInclude)!!.isClickable = true

            ImageLoader.with(this@UserInfoActivity).placeholder(R.mipmap.ic_head_w44).into(
                findViewById<View>(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.userInfoAvatar)!!)
        }
    }

    /**
     * Click listeners are attached before initViews runs because setOnClickListener makes a view
     * clickable. Calling initViews afterwards lets its isClickable = false on the name row take
     * effect.
     */
    override fun initView() {
        super.initView()

        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))

            DialogHelper.Builder(this@UserInfoActivity)
                .asCustom(GenderDialog(
                    this@UserInfoActivity, gender, object : GenderCallback {

                        // A null result means no selection and leaves both the code and the row
                        // text untouched.
                        override fun onResult(gender: String?) {

                            if (gender == null) return

                            // A label matching neither decoded string still updates the row text
                            // but keeps the previous numeric code.
                            if (gender == StringDecoder.decode("")) {
                                this@UserInfoActivity.gender = 2

                            } else if (gender == StringDecoder.decode("")) {
                                this@UserInfoActivity.gender = 1
                            }

                            findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
                                .setText(gender)
                        }
                    })
                ).show()
        }

        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener {

            // Age choices come only from the presenter, so a tap before data has arrived shows a
            // toast and requests the data again instead of opening the dialog.
            if (ageDescList == null) {
                Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                initAfterView() //重新获取数据
                return@setOnClickListener
            }

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))

            DialogHelper.Builder(this@UserInfoActivity).asCustom(
                AgeDialog(this@UserInfoActivity, ageDescList!!, object : AgeCallback {
                    override fun onResult(age: String?) {

                        if (age == null) return

                        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).setText(age)
                    }
                })).show()
        }

        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener {
            DialogHelper.Builder(this@UserInfoActivity).asCustom(LoginDialog(this@UserInfoActivity)).show()
        }

        initViews()
    }

    /**
     * Requests the profile data. The presenter reports back through the userInfoCallback set in
     * initBeforeView.
     */
    override fun initAfterView() = presenter.loadUserInfo()

    override fun getLayoutId() = R.layout.layout_user_info_activity

    /**
     * Copies the gender and age text into their rows and keeps the age choices for the age dialog.
     * It then derives the gender code: a sexDesc matching the decoded label gives 2, and any other
     * value, including an unrecognized one, gives 1.
     */
    override fun onUserInfoChanged(bean: UserInfoBean) {

        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = bean.sexDesc

        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = bean.ageDesc

        ageDescList = bean.ageDescList

        if (bean.sexDesc.isSameText(StringDecoder.decode(""))) {
            gender = 2
        } else {
            gender = 1
        }
    }

    /**
     * On a failed load both rows show a fixed decoded text. ageDescList is left as it was, so if
     * no data ever arrived the age row keeps requesting a reload.
     */
    override fun showNoNet(code: Int) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text =
            StringDecoder.decode("")

        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
    }

    override fun initBeforeView() {
        super.initBeforeView()

        // Registration is needed for onMessageEvent to receive LoginEvent posts.
        EventBus.getDefault().register(this)

        // Links the presenter's results to onUserInfoChanged and showNoNet on this activity.
        presenter.userInfoCallback = this

        // the third parameter keeps its default value
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode("")))
    }

    /**
     * Runs on the main thread, so the view updates below happen there. An event with isLoggedIn
     * false changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {

        if (event.isLoggedIn) {

            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info)!!.text =
                WallpaperAppState.cachedProfile?.bundle?.alias

            ImageLoader.with(this@UserInfoActivity).load(WallpaperAppState.cachedProfile?.bundle?.note).into(
                findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar)!!)

            // Once logged in, the name row stops opening the login dialog, matching the
            // cached-profile branch of initViews.
            findViewById<View>(R.id.userInfoNameInclude)!!.isClickable = false
        }
    }
}
