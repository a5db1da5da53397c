/*
 * Manages floating pets through a bound PetService binder and stores the shown pet list. init
 * binds the service; once it connects, the binder is held weakly and restorePets reloads the saved
 * list into it. Calls such as showPet, replacePet, stopPets and startPets forward to the binder
 * and do nothing while it is absent. requestAddPet checks the overlay permission, then
 * addPetInternal shows the pet or opens a dialog by pet count. savePets and restorePets keep
 * PetBean lists as JSON in shared preferences under petListKey.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference

/**
 * Description 电子宠物管理类
 */
object PetManager {

    val petListKey = StringDecoder.decode("")

    /**
     * Set by showPet, replacePet and startPets and cleared by stopPets, even when no binder is
     * connected.
     */
    var isRunning = false
    var contextRef: WeakReference<Context>? = null
    /**
     * Set in onServiceConnected; while null or cleared, binder calls are skipped and getPets
     * returns an empty list.
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null

    /**
     * 显示一只宠物
     */
    fun showPet(bean: PetBean) {
        isRunning = true
        getBinder()?.addPet(bean)
    }

    /**
     * 根据当前宠物数量直接添加宠物或弹出添加弹窗
     */
    private fun addPetInternal(context: Context, bean: PetBean, g: Callback4<Int>? = null) {
        // Duplicates are refused by PetBean id before the count check, so each id shows once.
        if (containsPet(bean)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        val petViews4Float = getPets()
        val petCount = petViews4Float.size

        // With 0 pets the bean shows at once and the callback gets 1; with 1 or 2 a dialog
        // receives bean and callback; with 3 or more nothing happens.
        when (petCount) {
            0 -> {
                showPet(bean)
                g?.call(1)
            }

            1 -> {
                DialogHelper.DialogBuilder(context).asCustom(AddPet4SingleDialog(context, bean, g)).show()
            }

            2 -> {
                DialogHelper.DialogBuilder(context).asCustom(AddPet4DoubleDialog(context, bean, g)).show()
            }

            else -> {}
        }
    }

    /**
     * 检查悬浮窗权限后添加宠物
     */
    fun requestAddPet(context: Context, bean: PetBean, g: Callback4<Int>? = null) {
        // The overlay permission is only checked on API 23 and up; below that the pet is added
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                addPetInternal(context, bean, g)
            } else {
                // 未授予悬浮窗权限时先弹窗申请
                DialogHelper.DialogBuilder(context).asCustom(RequestFloatPermissionDialog(context,
                    object : RequestFloatPermissionDialog.FloatPermissionCallback {
                        override fun onConfirm() {
                            FullScreenAdManager.enableAd()
                            PermissionUtils.requestDrawOverlays(object :
                                PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    EventTracker.track(
                                        StringDecoder.decode(""),
                                        EventTracker.buildEvent(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("")
                                        )
                                    )

                                    // After a grant the same addPetInternal path runs, with its
                                    // duplicate and count checks; on denial only a toast shows and
                                    // the callback is never called.
                                    addPetInternal(context, bean, g)
                                }

                                override fun onDenied() {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            })
                        }
                    }, 0)).show()
            }
        } else {
            addPetInternal(context, bean, g)
        }
    }

    /**
     * 替换宠物
     */
    fun replacePet(oldBean: PetBean, newBean: PetBean) {
        isRunning = true
        getBinder()?.replacePet(oldBean, newBean)
    }

    /**
     * 移除宠物
     */
    fun removePet(bean: PetBean) {
        getBinder()?.removePet(bean)
    }

    /**
     * 停止所有宠物
     */
    fun stopPets() {
        isRunning = false
        getBinder()?.stopAllPets()
    }

    /**
     * 启动所有宠物
     */
    fun startPets() {
        isRunning = true
        getBinder()?.startAllPets()
    }

    /**
     * 获取存在本地的所有宠物
     */
    fun restorePets() {
        // Any read or parse exception is swallowed, leaving no pets restored.
        try {
            val jsonString = SPUtils.getInstance().getString(petListKey)
            // savePets writes an empty string for an empty list, so this means nothing saved.
            if (TextUtils.isEmpty(jsonString)) return
            val petList = GsonUtils.fromJson<List<PetBean>>(
                jsonString,
                GsonUtils.getListType(PetBean::class.java)
            )
            if (petList != null && petList.isNotEmpty()) {
                // The sticky PetListEvent is posted only when at least one pet was loaded, so
                // later subscribers still receive it.
                getBinder()?.loadPets(ArrayList(petList))

                EventBus.getDefault().postSticky(PetListEvent())
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 初始化
     */
    fun init(context: Application) {
        // Must run before the other calls, since the binder only arrives after the service
        // connects.
        contextRef = WeakReference(context)
        bindPetService(context)
    }

    /**
     * 是否包含某个宠物。一个宠物只能被添加一次
     */
    fun containsPet(bean: PetBean): Boolean {
        // Compares ids of pets the binder currently holds, so it is false without a binder.
        return getPets().any { it.petBean.id == bean.id }
    }

    /**
     * 获取所有正在显示的宠物
     */
    fun getPets(): List<PetView4Float> {
        return getBinder()?.petViews ?: ArrayList()
    }

    /**
     * 保存所有宠物
     */
    fun savePets(list: List<PetView4Float>) {
        if (list.size <= 0) {
            SPUtils.getInstance().put(petListKey, "")
            return
        }
        val petList = ArrayList<PetBean>()
        list.forEach {
            petList.add(it.petBean)
        }
        val petListJson = GsonUtils.toJson(petList)
        SPUtils.getInstance().put(petListKey, petListJson)
    }

    /**
     * 获取宠物文件夹地址
     */
    fun getPetDir(bean: PetBean): String {
        // Path is external cache dir, separator, a decoded folder name, separator, bean id plus a
        // decoded suffix, and a trailing separator.
        return StringBuilder()
            .append(MainApplication.instance?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator)
            .append(StringDecoder.decode(""))
            .append(File.separator)
            .append("${bean.id}")
            .append(StringDecoder.decode(""))
            .append(File.separator)
            .toString()
    }

    /**
     * 获取宠物动画文件
     */
    fun getAnimFile(bean: PetBean, anim: PetAnimLottie): File {
        // The name is appended directly because getPetDir already ends with a separator.
        return File(getPetDir(bean) + getAnimName(anim))
    }

    /**
     * 获取宠物文件名
     */
    fun getAnimName(anim: PetAnimLottie): String {
        // The when has no else, so a new PetAnimLottie value needs its own branch here.
        return when (anim) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decode("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decode("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decode("")
        }
    }

    /**
     * 绑定service
     */
    private fun bindPetService(application: Application) {
        val intent = Intent(application, PetService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
        // serviceConnection.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 获取binder
     */
    private fun getBinder(): PetService.PetBinder? {
        return binderRef?.get()
    }

    /**
     * service连接
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logTag(StringDecoder.decode(""))
            // restorePets runs here because it needs the binder just stored.
            binderRef = WeakReference(service as PetService.PetBinder)
            restorePets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logTag(StringDecoder.decode(""))
        }
    }

    /**
     * Pixel sizes are computed once, when this object is initialized.
     */
    val dimens = PetDimens()

    class PetDimens {
        val largeWidth = ConvertUtils.dp2px(50f)
        val largeHeight = ConvertUtils.dp2px(130f)
        val smallSize = ConvertUtils.dp2px(130f)
        val minSize = ConvertUtils.dp2px(80f)
        val navBarHeight = BarUtils.getNavBarHeight()

        fun getPetWidth() = smallSize

        fun getPetHeight() = smallSize

        fun getTopMargin() = largeWidth

        fun getBottomMargin() = largeHeight

        val topLimit: Int
            @JvmName("topLimitPx") get() = largeWidth

        // The JvmName keeps this getter from clashing on the JVM with getBottomMargin above.
        val bottomMargin: Int
            @JvmName("bottomMarginPx") get() = largeHeight

        // navBarHeight is read once at construction, so later changes are not reflected.
        val bottomInset: Int
            get() = navBarHeight
    }

}
