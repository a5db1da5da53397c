package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringTable

/**
 * 广告相关配置
 */
@Keep
class InnerAdConfigBean {
    var customerSwitch: Int = 0 // 1 开启， 0关闭

    // 静态页面 轮播间隔时间 秒
    var slideInterval:Int = 7

    // 激励视频展示间隔时间 分钟
    var showInterval: Int = 3

    // 首页 banner广告 固定位置
    var bannerAdFixedPos: Int = 3

    // 首页 banner广告 N21位置
    var bannerAdN21Pos: Int = 4

    // 主页壁纸轮播广告 间隔时间
    var wallpaperDetailSlideInterval: Int = 3

    // 返回拦截广告 权重
    var goBackProbability: Int = 30

    // 首页插屏广告 间隔时间 分钟
    var mainActivtyAdInterval: Int = 30

//首页插屏广告 活动时长 分钟
    var userActiveDuration: Int = 30

    // 搜索页面广告权重
    var queryIndexShowProbability: Int = 50

    // 关闭插屏广告 权重
    var closedInsetScreensProbability: Int = 30

    // 首页插入专题规则
    var homeInsertSubjectRule: Int = 8

    // 引导页 百分比
    var guideNum: Int = 20

    //新用户1天弹框次数
    var newUserVipPopCount:Int = 3
    //老用户每天弹框次数
    var oldUserVipPopCount:Int = 1

    //广告解锁
    var adUnlockVipContent:Int = 3

    var alipayRemainTime:Int = 3

    //首页特效插屏后台配置时间
    var specialMainActivtyAdInterval: Int = 30

    //首页特效插屏后台配置间隔时间
    var specialUserActiveDuration: Int = 30



    /**新用户礼包领取关闭按钮显示时间*/
    var newUserGiftCloseViewTime:Int = 0

    /**新用户礼包广告展示时间*/
    var newUserGiftShowAdTime:Int = 0


    /**
     * 0-不弹框
     * 1-弹框
     */
    var showNewUserGift:Int = 0

    var showGenderDialog: Int = 0


    var assortedThemeId:Int = 0
    var assortedVideoId:Int = 0



    override fun toString(): String {
        return StringTable.decode("") + slideInterval +
                StringTable.decode("") + showInterval +
                StringTable.decode("") + wallpaperDetailSlideInterval +
                StringTable.decode("") + goBackProbability +
                StringTable.decode("") + queryIndexShowProbability +
                StringTable.decode("") + closedInsetScreensProbability +
                StringTable.decode("") + homeInsertSubjectRule + ")"
    }
}
