/*
 * Keeps process-wide wallpaper app state in one Kotlin object: mode and main-body flags, a cached
 * profile, a splash flag, tab and home-tag beans, and a ringtone config. It stores user info, a
 * launch counter and an intro flag through SPUtils. VIP, A/B and ad-permission checks are derived
 * from that stored user info and from AccountState. Requests made through EventTracker2 refresh
 * the user info and the home insert tag and report 1 or 0 through ResultCallback. It also picks
 * three title strings by token and state, shows or hides a progress overlay on the window decor
 * view, and builds a device report JSON; all fields are plain vars with no synchronization.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.util.AESUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.belveto.mmbz.R
import com.brimelor.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object WallpaperAppState {

    /**
     * Fixed true value, read only by the first branch of isAdAllowed, so that branch reduces to
     * isAccountReady().
     */
    private val debugEnabled = true

    /**
     * Starts as IAA and is assignable from outside; isIaaMode and isIapMode compare against it
     * directly.
     */
    var appMode: AppMode = AppMode.IAA
    /**
     * Starts as COMPANY; isCompanyBody and isPersonalBody read it, so a value other than those two
     * makes both return false.
     */
    var mainBodyType: MainBodyType = MainBodyType.COMPANY
    /**
     * Memory cache filled by loadCachedProfile on its first successful parse; hasCachedProfile and
     * getProfileName read it without loading, so they see null or "" until something has filled
     * it.
     */
    var cachedProfile: AppConfig? = null
    /**
     * Held in memory only, so it resets to false on each process start, unlike the intro flag kept
     * in SPUtils.
     */
    var splashShown = false
    /**
     * Read by isMainTabManaged and getResolvedAppStyle; while it is null, the first returns true
     * and the second returns NATURAL_MODE.
     */
    var mainTab: MainTabBean? = null

    /**
     * Replaced by each successful loadHomeInsertTag; a failed request leaves the previous value.
     */
    var homeInsertTag: HomeInsertTagBean? = null

    /**
     * SPUtils key for the intro flag; because it is a var, reassigning it makes isIntroShown and
     * markIntroShown use a different stored entry.
     */
    var spFlagKey: String = StringDecoder.decode("")
    var videoRingtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()

    /**
     * Asks EventTracker2 for user info, parses the DeviceInfo wrapper and copies several
     * wrapper-level fields onto the nested user object before saving it, so later getUserInfo
     * reads return them on one object. The steps run in a fixed order: task A/B is saved, then the
     * user is stored, then UserInfoEvent is posted, then the callback gets 1. Subscribers
     * therefore find the new data already stored.
     */
    fun fetchUserInfo(callback: ResultCallback? = null) {
        EventTracker2().requestUserInfo(object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // The wrapper arrives as a JSON string nested under a decoded field name; a null
                // response or a null parse leaves deviceInfo null.
                val deviceInfo = json?.optString(StringDecoder.decode("SVBGUQ=="))
                    ?.let { GsonUtils.fromJson(it, DeviceInfo::class.java) }

                // When deviceInfo or its userInfo is null, nothing is saved, no event is posted
                // and the callback is not invoked.
                deviceInfo?.userInfo?.let { user ->
                    user.vipDoc = deviceInfo.vipDoc ?: ""
                    user.popVipWindows = deviceInfo.popVipWindows
                    user.qqWxSkinAB = deviceInfo.qqWxSkinAB
                    user.firstStartAdPositionAB = deviceInfo.firstStartAdPositionAB
                    user.isPopAdForSlideHomeList = deviceInfo.isPopAdForSlideHomeList

                    TaskAbHelper.saveTaskAb(deviceInfo.taskAB)
                    saveUserInfo(user)

                    EventBus.getDefault().post(UserInfoEvent(user))

                    callback?.onResult(1)
                }
            }

            // Failure changes no stored state and only reports status 0.
            override fun onFail(json: JSONObject?) {
                callback?.onResult(0)
            }
        })
    }

    /**
     * Returns the in-memory profile when present, and otherwise reads the stored JSON. A missing
     * or empty entry returns null and leaves the cache untouched. Once the cache is non-null,
     * storage is never read again, so later writes to that entry are not seen until cachedProfile
     * is cleared.
     */
    fun loadCachedProfile(): AppConfig? {
        if (cachedProfile != null) return cachedProfile

        return SPUtils.getInstance()
            .getString(StringDecoder.decode(""))
            .takeIf { !TextUtils.isEmpty(it) }
            ?.let {
                cachedProfile = GsonUtils.fromJson(it, AppConfig::class.java)
                cachedProfile
            }
    }

    /**
     * Serializes the whole object with Gson and overwrites the previous entry; getUserInfo reads
     * the same key back.
     */
    fun saveUserInfo(config: DevicesUserInfo) {
        val json = GsonUtils.toJson(config)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
    }

    /**
     * Parses storage on every call with no memory cache, so each of getSex, isFirstDay, the A/B
     * checks and hasVipType does its own read and parse. It returns null when nothing has been
     * saved.
     */
    fun getUserInfo(): DevicesUserInfo? {
        return SPUtils.getInstance()
            .getString(StringDecoder.decode(""))
            .takeIf { !TextUtils.isEmpty(it) }
            ?.let { GsonUtils.fromJson(it, DevicesUserInfo::class.java) }
    }

    /**
     * Read, add one, write back: a stored 2 is logged and saved as 3, and a missing entry becomes
     * 1. The read and the write are separate calls, so concurrent callers can lose an increment.
     */
    fun incrementLaunchCount() {
        val count = SPUtils.getInstance()
            .getInt(StringDecoder.decode(""), 0)
            .plus(1)
        Tag.log(StringDecoder.decode("") + count)
        SPUtils.getInstance().put(StringDecoder.decode(""), count)
    }

    /**
     * Returns 0 until incrementLaunchCount has run at least once.
     */
    fun getLaunchCount(): Int =
        SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)

    fun isFeatureDisabled(): Boolean = false

    /**
     * Does not call loadCachedProfile, so it returns "" until the cache has been filled.
     */
    fun getProfileName() = cachedProfile?.path ?: ""

    /**
     * True when ChannelMapper maps the given channel to the decoded constant.
     */
    fun isHashMatch(channel: Int): Boolean =
        StringDecoder.decode("") == ChannelMapper.mapChannel(channel)

    /**
     * Same comparison shape as isHashMatch, with its own decode call.
     */
    fun isAltHashMatch(channel: Int): Boolean =
        StringDecoder.decode("") == ChannelMapper.mapChannel(channel)

    fun isIaaMode(): Boolean = appMode == AppMode.IAA

    fun isIapMode(): Boolean = appMode == AppMode.IAP

    fun isCompanyBody() = mainBodyType == MainBodyType.COMPANY

    fun isPersonalBody() = mainBodyType == MainBodyType.PERSONAL

    /**
     * Missing user info yields sex 0 and, below, firstDay false, so getFirstDayFlag returns 0.
     */
    fun getSex(): Int = getUserInfo()?.sex ?: 0

    fun isFirstDay(): Boolean = getUserInfo()?.firstDay ?: false

    fun getFirstDayFlag(): Int = if (isFirstDay()) 1 else 0

    /**
     * Enabled only when the stored field equals 1; with no saved user it falls back to 0, which
     * means disabled.
     */
    fun isPopAdEnabled(): Boolean = (getUserInfo()?.isPopAdForSlideHomeList ?: 0) == 1

    /**
     * Unlike isPopAdEnabled, the fallback here is 1, so with no saved user the skin check reports
     * enabled.
     */
    fun isQqWxSkinEnabled(): Boolean = (getUserInfo()?.qqWxSkinAB ?: 1) == 1

    fun isVipType1(): Boolean = hasVipType(1)

    fun isVipType2(): Boolean = hasVipType(2)

    fun isVipType3(): Boolean = hasVipType(3)

    /**
     * True if the stored VIP list holds an entry of type 1, 2 or 3; each check parses user info
     * again.
     */
    fun hasAnyVipRight(): Boolean = isVipType1() || isVipType3() || isVipType2()

    /**
     * Asks WallPaperModuleHelper for the AllWallpaper count and treats any positive number as
     * having wallpapers.
     */
    fun hasAllWallpapers(): Boolean =
        WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.AllWallpaper) > 0

    /**
     * Returns false when there is no user, no VIP DTO, a null list or an empty list. For example,
     * with stored types [2, 5], hasVipType(2) is true and hasVipType(1) is false.
     */
    private fun hasVipType(targetType: Int): Boolean {
        return getUserInfo()?.wallpaperVipDto?.wallpaperVipList
            ?.any { it.vipType == targetType }
            ?: false
    }

    /**
     * Branches are tested top to bottom and the first true one wins. The token checks are paired
     * with either isUserLoggedIn, which only tests whether the ad config is loaded, or
     * isAccountReady. If every branch fails, ads are not allowed.
     */
    fun isAdAllowed(): Boolean {
        return when {
            debugEnabled && isAccountReady() -> true
            isBoundAccount() -> true
            AccountState.getToken() == StringDecoder.decode("") && isUserLoggedIn() -> true
            AccountState.getToken() == StringDecoder.decode("") && isUserLoggedIn() -> true
            AccountState.getToken() == StringDecoder.decode("") && isAccountReady() -> true
            else -> false
        }
    }

    /**
     * Requires the ad config to be loaded and the AccountState state to equal a decoded constant;
     * the state is only read once the config is loaded.
     */
    fun isBoundAccount() =
        AdConfigManager2.isConfigLoaded() && AccountState.getState() == StringDecoder.decode("")

    /**
     * Despite the name, this returns only AdConfigManager2.isConfigLoaded() and checks no account
     * data.
     */
    fun isUserLoggedIn() = AdConfigManager2.isConfigLoaded()

    fun hasCachedProfile() = cachedProfile != null

    fun isAccountReady() =
        AdConfigManager2.isConfigLoaded() && AccountState.getState() == StringDecoder.decode("")

    /**
     * Checks run in order and stop at the first failure: config loaded, then the device id equals
     * a decoded constant, then the token equals another.
     */
    fun isLoggedInMatchingAccount(): Boolean {
        if (!isUserLoggedIn()) return false
        if (AccountState.getDeviceId() != StringDecoder.decode("")) return false
        return AccountState.getToken() == StringDecoder.decode("")
    }

    /**
     * True only when the stored count is exactly 1, which is after the first incrementLaunchCount;
     * it is false at 0 and at 2 or more.
     */
    fun isLaunchedOnce() = getLaunchCount() == 1

    fun markSplashShown() {
        splashShown = true
    }

    fun isSplashShown(): Boolean = splashShown

    /**
     * Persisted flag that defaults to false until markIntroShown stores true under spFlagKey.
     */
    fun isIntroShown() = SPUtils.getInstance().getBoolean(spFlagKey, false)

    fun markIntroShown() {
        SPUtils.getInstance().put(spFlagKey, true)
    }

    /**
     * Shows an AppSdk notice. On launch, every activity is finished and then MyLauncherActivity is
     * started from the passed activity; a dismissal with any reason does nothing.
     */
    fun openLauncher(activity: Activity) {
        AppSdk.showNotice(activity, object : LauncherCallback {
            override fun onLaunch() {
                ActivityUtils.finishAllActivities()
                activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
            }

            override fun onDismiss(reason: Int) {}
        })
    }

    /**
     * Resolution order: the lfve resource is returned when it is non-empty and the state matches a
     * decoded constant, then lfuc whenever it is non-empty. Failing both, the text is chosen by
     * token and then by state. Kotlin tests these non-constant when branches in order and takes
     * the first equal one. Some branches build prefix + token + suffix.
     */
    fun getHeaderTitle(): String {
        val state = AccountState.getState()
        val default: String? = StringUtils.getString(R.string.lfve)
        if (!default.isNullOrEmpty() && state == StringDecoder.decode("")) return default

        val custom: String? = StringUtils.getString(R.string.lfuc)
        if (!custom.isNullOrEmpty()) return custom

        // The token is read once for matching, but the composed results call
        // AccountState.getToken() again, so they embed whatever value it returns at that moment.
        val token = AccountState.getToken()
        return when (token) {
            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            else -> {
                // Reached when the token equals none of the listed values; every result here
                // embeds the current token between two decoded pieces.
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                }
            }
        }
    }

    /**
     * Same resolution order as getHeaderTitle, using the lfxv and lf0u resources, then the same
     * token-then-state selection.
     */
    fun getFooterTitle(): String {
        val state = AccountState.getState()
        val default: String? = StringUtils.getString(R.string.lfxv)
        if (!default.isNullOrEmpty() && state == StringDecoder.decode("")) return default

        val custom: String? = StringUtils.getString(R.string.lf0u)
        if (!custom.isNullOrEmpty()) return custom

        val token = AccountState.getToken()
        return when (token) {
            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            else -> {
                // Fallback for an unmatched token; as in the header, each state branch wraps the
                // current token.
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                }
            }
        }
    }

    /**
     * Same pattern again, using the lf80 and lfrs resources before the token and state tables.
     */
    fun getDialogTitle(): String {
        val state = AccountState.getState()
        val default: String? = StringUtils.getString(R.string.lf80)
        if (!default.isNullOrEmpty() && state == StringDecoder.decode("")) return default

        val custom: String? = StringUtils.getString(R.string.lfrs)
        if (!custom.isNullOrEmpty()) return custom

        val token = AccountState.getToken()
        return when (token) {
            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            else -> {
                // Unmatched-token fallback for the dialog title, which embeds the current token.
                when (state) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AccountState.getToken() + StringDecoder.decode("")
                }
            }
        }
    }

    /**
     * On success, the parsed bean is stored in homeInsertTag before the callback gets 1, so the
     * callback can read the new value. On failure it reports 0 and keeps the old value.
     */
    fun loadHomeInsertTag(callback: ResultCallback) {
        EventTracker2().requestHomeInsertTag(object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                homeInsertTag =
                    json?.let {
                        GsonUtils.fromJson(
                            it.optString(StringDecoder.decode("SVBGUQ==")),
                            HomeInsertTagBean::class.java
                        )
                    }!!
                callback.onResult(1)
            }

            override fun onFail(json: JSONObject?) {
                callback.onResult(0)
            }
        })
    }

    /**
     * Uses the given activity, else the top activity, and returns silently when neither exists.
     * Any view with id clProgressRoot is removed from the decor view before the new overlay is
     * added. Repeated calls replace rather than stack overlays only when the inflated layout
     * carries that id. Exceptions are caught and printed, so callers never see a failure.
     */
    fun showProgressOverlay(
        message: String? = StringDecoder.decode(""),
        tag: Int = 0,
        activity: Activity? = null
    ) {
        try {
            val act = activity ?: ActivityUtils.getTopActivity() ?: return
            val root = act.window.decorView as ViewGroup

            root.findViewById<ViewGroup>(R.id.clProgressRoot)?.let {
                root.removeView(it)
            }

            // With a null parent, the layout root's own layout_ attributes are not applied, and
            // addView gives the overlay default layout params.
            val overlay = LayoutInflater.from(act)
                .inflate(R.layout.layout_progress_bar, null)

            // Stores the caller's int on the overlay view, 0 unless a tag is given.
            overlay.tag = tag

            overlay.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress).text = message
            root.addView(overlay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when no activity can be resolved or no view with id clProgressRoot exists.
     */
    fun hideProgressOverlay(activity: Activity? = null) {
        try {
            val act = activity ?: ActivityUtils.getTopActivity() ?: return
            val root = act.window.decorView as ViewGroup

            root.findViewById<ViewGroup>(R.id.clProgressRoot)?.let {
                root.removeView(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns mainTab's controlAppStyle, or true when no tab bean is set.
     */
    private fun isMainTabManaged(): Boolean = mainTab?.controlAppStyle ?: true

    /**
     * Natural mode unless a tab bean exists with naturalStatus false. For example, a null mainTab
     * or naturalStatus true gives NATURAL_MODE, and naturalStatus false gives NO_NATURAL_MODE.
     */
    private fun getResolvedAppStyle(): AppStyle {
        var mode = AppStyle.NATURAL_MODE

        mainTab?.let {
            if (!it.naturalStatus) {
                mode = AppStyle.NO_NATURAL_MODE
            }
        }
        return mode
    }

    /**
     * Builds a flat JSON of account tokens and state, encrypted IMEI, encoded and hashed raw ids,
     * OS, brand, manufacturer, vendor, resolution, language, network type and the config-loaded
     * flag. JSONObject.put replaces the value of an existing name, so where two entries share a
     * name only the later one remains.
     */
    fun buildReportJson(): JSONObject {
        // One timestamp is captured so the timestamp field and the signature computed from it
        // agree.
        val timestamp = System.currentTimeMillis()
        return JSONObject().apply {
            put(StringDecoder.decode(""), AccountState.getToken())
            put(StringDecoder.decode(""), AccountState.getToken())
            // The IMEI goes through AESUtils.encrypt and is never put in plain form.
            put(StringDecoder.decode(""), AESUtils.encrypt(DeviceInformation.imei))
            put(StringDecoder.decode(""), timestamp)
            // The signature is computed by AESUtils.generateSign from the same timestamp and a
            // decoded constant.
            put(
                StringDecoder.decode(""),
                AESUtils.generateSign(timestamp, StringDecoder.decode(""))
            )
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            // The raw id is read from AccountState on each put, and the encoded form and the hash
            // are computed separately each time.
            put(StringDecoder.decode(""), DeviceIdHelper.encode(AccountState.getRawId()))
            put(StringDecoder.decode(""), DeviceIdHelper.hashOf(AccountState.getRawId()))
            // Puts the same hash as its string form, while the put above stores the hash value
            // returned by hashOf.
            put(
                StringDecoder.decode(""),
                DeviceIdHelper.hashOf(AccountState.getRawId()).toString()
            )
            put(StringDecoder.decode(""), DeviceIdHelper.encode(AccountState.getRawId()))
            put(StringDecoder.decode(""), DeviceInformation.osVersion)
            put(StringDecoder.decode(""), DeviceInformation.osVersion)
            put(StringDecoder.decode(""), DeviceInformation.brand())
            put(StringDecoder.decode(""), DeviceInformation.manufacturer())
            put(StringDecoder.decode(""), DeviceIdHelper.vendor)
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), AccountState.getDeviceId())
            put(StringDecoder.decode(""), AccountState.getState())
            put(StringDecoder.decode(""), AccountState.getState())
            put(StringDecoder.decode(""), DeviceInformation.brand())
            put(StringDecoder.decode(""), DeviceInformation.resolution())
            put(StringDecoder.decode(""), DeviceInformation.language())
            put(StringDecoder.decode(""), DeviceInformation.networkType())
            // A boolean showing whether the ad config was loaded when the report was built.
            put(StringDecoder.decode(""), AdConfigManager2.isConfigLoaded())
        }
    }

    /**
     * Status 1 means success and 0 means failure, as reported by fetchUserInfo and
     * loadHomeInsertTag.
     */
    interface ResultCallback {
        fun onResult(status: Int)
    }
}
