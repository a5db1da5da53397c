/*
 * Shows one pet's detail page and lets the user add that pet, reading the pet from a shared
 * companion slot that start() fills before launching. After the view is built, the pet is fetched
 * behind a progress overlay and drawn in petView, and the open button is enabled only if
 * PetManager does not already hold it. A tap goes straight to openPet() or first through the
 * support-author dialog and a rewarded ad. openPet() stores an unlock flag, reports, and asks
 * PetManager to add the pet; its callback disables the button and shows an interstitial.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_pet_detail.*
import unnamed.ActionCallback
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdSlotState
import unnamed.AnalyticsReporter
import unnamed.Callback4
import unnamed.ChannelProvider
import unnamed.EventTracker
import unnamed.LocalStore
import unnamed.MyPetPresenter
import unnamed.PageTagHelper
import unnamed.PayCallback
import unnamed.PetFetcher
import unnamed.PetManager
import unnamed.ReportEvent
import unnamed.ReportType
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class PetDetailAct : BaseActivity() {
    /**
     * Set to true only in the fetch success callback, so taps stay ignored until the pet has
     * loaded.
     */
    private var petLoaded = false
    //按钮是否可以点击
    private var openButtonEnabled = false
    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }

    companion object {
        //当前展示的Pet
        private var currentBean: PetBean? = null

        fun getCurrentBean(): PetBean? {
            return currentBean
        }

        fun setCurrentBean(bean: PetBean?) {
            this.currentBean = bean
        }

        /**
         * Only the page tag travels in the Intent through PageTagHelper; the bean itself goes into
         * the companion slot.
         */
        fun start(context: Context, bean: PetBean, tag: PageTag = PageTag.UNKNOWN) {
            setCurrentBean(bean)
            val intent = Intent(context, PetDetailAct::class.java)
            PageTagHelper.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun setBackListener() {
        super.setBackListener()
        // Both guards must pass: the button must be enabled and the fetch must have succeeded.
        tvOpenPet.setOnClickListener {
            if (!openButtonEnabled) {
                return@setOnClickListener
            }
            // 加载未完成时点击无效
            if (!petLoaded) {
                return@setOnClickListener
            }
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                entrance = StringDecoder.decode(""),
                location = StringDecoder.decode(""),
                resourceId = currentBean?.wallpaperName ?: "",
                pageTag = pageTag.info // 来源页面
            ))

            // The ad path is skipped when ads cannot show, the user is VIP type 1, or the stored
            // unlock flag is set. For example, a non-VIP user with ads available and no flag goes
            // to showRewardAd().
            if (!AdManager.canShowAd() || WallpaperAppState.isVipType1() || isPetUnlocked()) {
                openPet()
            } else {
                showRewardAd()
            }
        }

        imgClose.setOnClickListener { finish() }
    }

    override fun initAfterView() {
        super.initAfterView()
        // With no current bean, nothing is fetched and both flags keep their false defaults, so
        // the open button never acts.
        currentBean?.let { localBean ->
            WallpaperAppState.showProgressOverlay(StringDecoder.decode(""))
            // The fetch runs asynchronously, and the overlay shown just above is hidden in both
            // outcomes.
            PetFetcher(localBean, object : PayCallback<PetBean> {
                override fun onSuccess(bean: PetBean) {
                    WallpaperAppState.hideProgressOverlay()
                    petLoaded = true
                    // The view update is posted through petView, so it runs on the UI thread.
                    petView.post { showPetView(bean) }
                }

                // petLoaded stays false after a failure, so later taps on the open button are
                // ignored.
                override fun onFailure(bean: PetBean) {
                    WallpaperAppState.hideProgressOverlay()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                private fun showPetView(bean: PetBean) {
                    petView.visibility = View.VISIBLE
                    petView.setPet(bean)
                }
            }).fetch()

            // 检查是否已经添加
            if (PetManager.containsPet(localBean)) {
                disableOpenButton()
            } else {
                // 未添加状态
                enableOpenButton()
            }
        }
    }

    /**
     * 可以点击
     */
    private fun enableOpenButton() {
        openButtonEnabled = true
        tvOpenPet.setBackgroundResource(R.mipmap.img_open_pet)
    }

    /**
     * 禁用按钮
     */
    private fun disableOpenButton() {
        openButtonEnabled = false
        tvOpenPet.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    /**
     * 显示激励广告
     */
    private fun showRewardAd() {
        // The rewarded ad is only requested from onAction(), that is, after the user acts in the
        // support-author dialog.
        WallPaperModuleHelper.showSupportAuthor(
            this,
            EventHelper().apply {
                bean = currentBean
                actionType = 10
                fromPage = StringDecoder.decode("")
            },
            object : ActionCallback {
                override fun onAction() {
                    // The overlay stays up while the ad loads and is hidden from onAdShown or
                    // onAdClicked.
                    WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                    // In this listener, openPet() is called from onAdLoaded, onAdFailed and
                    // onAdClicked, while onAdRewarded only tracks an event.
                    AdController.Builder(AdTag.AD_44020)
                        .forceShow()
                        .setContainer(AdSlotState())
                        .setListener(object : AdEventAdapter() {
                            override fun onAdLoaded(ad: AdController) {
                                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                                    page = StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    entrance = StringDecoder.decode(""),
                                    location = StringDecoder.decode(""),
                                    resourceId = StringDecoder.decode("")
                                ))
                                openPet()
                            }

                            override fun onAdFailed(ad: AdController) {
                                openPet()
                            }

                            override fun onAdShown(ad: AdController) {
                                WallpaperAppState.hideProgressOverlay()
                            }

                            override fun onAdClicked(ad: AdController) {
                                WallpaperAppState.hideProgressOverlay()
                                openPet()
                            }

                            override fun onAdRewarded(ad: AdController) {
                                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                                    page = StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    location = StringDecoder.decode(""),
                                    resourceId = StringDecoder.decode("")
                                ))
                            }

                        })
                        .build()
                        .show(this@PetDetailAct)
                }
            }
        )
    }

    /**
     * 当前pet是否已经解锁
     */
    private fun isPetUnlocked(): Boolean {
        // The key is a decoded prefix joined with the pet id, and it must match the key built in
        // markPetUnlocked() for the flag to be found.
        return LocalStore.getSpUtils().getBoolean(StringDecoder.decode("") + currentBean?.id, false)
    }

    /**
     * 标记为解锁
     */
    private fun markPetUnlocked() {
        // Uses the same key format as isPetUnlocked(), so after this write a tap on the same pet
        // takes the direct path.
        LocalStore.getSpUtils().put(StringDecoder.decode("") + currentBean?.id, true)
    }

    /**
     * 显示插屏广告
     */
    private fun showInterstitialAd() {
        // Shown after a pet has been added, and every listener callback is empty, so the ad
        // outcome changes nothing on this page.
        AdController.Builder(AdTag.AD_22012)
            .forceShow()
            .setContainer(AdSlotState())
            .setListener(object : AdEventAdapter() {
                // 广告回调不做处理
                override fun onAdLoaded(ad: AdController) {
                }

                override fun onAdFailed(ad: AdController) {
                }

                override fun onAdShown(ad: AdController) {
                }

                override fun onAdClicked(ad: AdController) {
                }
            })
            .build()
            .show(this)
    }

    private fun openPet() {
        // openPet() can be reached from ad listener callbacks, so this work is moved onto the UI
        // thread. The pet is marked unlocked before the add request starts.
        runOnUiThread {
            markPetUnlocked()
            trackPetOpen()
        }
    }

    /**
     * 打开宠物后，添加宠物
     */
    private fun trackPetOpen() {
        // This report uses ChannelProvider.getChannel(), the add result uses getSource(), and the
        // page view uses getShowSource(), so each stage reports its own source.
        val report = ReportEvent(
            (currentBean?.id ?: "").toString(),
            ReportType.getCode(),
            ChannelProvider.getChannel()
        )
        report.setFirstDayFlag(WallpaperAppState.getFirstDayFlag().toString())
        report.setSex(WallpaperAppState.getSex().toString())
        AnalyticsReporter.report(report)
        currentBean?.let { petBean ->
            val callback = object : Callback4<Int> {
                override fun call(o: Int) {
                    val result = (o as Number).toInt()

                    // This reads the companion bean again through getCurrentBean(), the same slot
                    // that currentBean uses.
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                        page = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        entrance = StringDecoder.decode(""),
                        location = StringDecoder.decode(""),
                        resourceId = getCurrentBean()?.wallpaperName ?: "",
                        pageTag = pageTag.info // 来源页面
                    ))

                    val report = ReportEvent(
                        (getCurrentBean()?.id ?: "").toString(),
                        ReportType.getCode(),
                        ChannelProvider.getSource()
                    )
                    report.setFirstDayFlag(WallpaperAppState.getFirstDayFlag().toString())
                    report.setSex(WallpaperAppState.getSex().toString())
                    AnalyticsReporter.report(report)

                    // 禁用按钮
                    disableOpenButton()
                    // The button is disabled first so that another tap is ignored, and then the
                    // presenter is told about the new pet.
                    MyPetPresenter.onPetAdded(petBean)

                    // 展示插屏广告
                    showInterstitialAd()
                }
            }
            // The activity is passed as the context for the add request, and the callback above
            // receives the result.
            PetManager.requestAddPet(this@PetDetailAct, petBean, callback)
        }
    }

      /**
       * onStart runs each time the page becomes visible, so the view event and report repeat when
       * the user returns to it.
       */
      override fun onStart() {
        super.onStart()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            page = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            location = StringDecoder.decode(""),
            resourceId = currentBean?.wallpaperName ?: "",
            pageTag = pageTag.info // 来源页面
        ))
        // 上报数据平台
        val report = ReportEvent(
            (currentBean?.id ?: "").toString(),
            ReportType.getCode(),
            ChannelProvider.getShowSource()
        )
        report.setFirstDayFlag(WallpaperAppState.getFirstDayFlag().toString())
        report.setSex(WallpaperAppState.getSex().toString())
        AnalyticsReporter.report(report)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared slot means a later page must go through start() to set a bean again.
        currentBean = null
    }
}
