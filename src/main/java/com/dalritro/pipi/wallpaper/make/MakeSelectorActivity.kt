/*
 * A selector screen offering six making options, each shown as a card with its own background,
 * icon and name. Tapping a card first requests permission through PermissionHelper2; on grant,
 * NavigationRouter opens an image or video picker with the target activity class and a
 * NavigationCallback. The callback hands the picked media to onMediaSelected, which wraps each
 * item in MakeWallpaperParameters and starts that target activity. View lookups go through
 * findView, which caches them in viewMap until clearViewCache runs, and onStart and closing the
 * screen each send an EventTracker event.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.brimelor.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import java.util.ArrayList

import unnamed.Callback4
import unnamed.EventTracker
import unnamed.MediaType2
import unnamed.NavigationRouter
import unnamed.PermissionHelper2
import unnamed.StringDecoder

/**
 * Fills in the hooks of OnResultCallbackListener: getLayoutId for the layout, initView for card
 * styling, setBackListener for clicks, and onCancel and onMediaSelected for picker results.
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    //视图缓存
    val viewMap = mutableMapOf<Int, View>()


    /**
     * 布局
     */
    override fun getLayoutId(): Int = R.layout.activity_make_selector


    /**
     * 初始化控件
     */
    override fun initView() {
        // Each card is fetched three times (background, icon, name), but findView caches it, so
        // only the first fetch calls findViewById; the !! throws if a card id is missing from the
        // layout.
        findView(R.id.makeVideo)!!
            .setBackground(
                applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
            )
        findView(R.id.makeVideo)!!
            .findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_video_logo)
        findView(R.id.makeVideo)!!
            .findViewById<TextView>(R.id.makeName)
            .setText(StringDecoder.decode(""))
        // Same three-step styling as the video card, with the landing drawable and icon; the
        // remaining cards repeat the pattern.
        findView(R.id.makeLanding)!!
            .setBackground(
                applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
            )
        findView(R.id.makeLanding)!!
            .findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_landing_logo)
        findView(R.id.makeLanding)!!
            .findViewById<TextView>(R.id.makeName)
            .setText(StringDecoder.decode(""))
        findView(R.id.makeMagic)!!
            .setBackground(
                applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
            )
        findView(R.id.makeMagic)!!
            .findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_magic_logo)
        findView(R.id.makeMagic)!!
            .findViewById<TextView>(R.id.makeName)
            .setText(StringDecoder.decode(""))
        findView(R.id.makeWeChat)!!
            .setBackground(
                applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
            )
        findView(R.id.makeWeChat)!!
            .findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_wechat_logo)
        findView(R.id.makeWeChat)!!
            .findViewById<TextView>(R.id.makeName)
            .setText(StringDecoder.decode(""))
        findView(R.id.makeCharge)!!
            .setBackground(
                applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
            )
        findView(R.id.makeCharge)!!
            .findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_charge_logo)
        findView(R.id.makeCharge)!!
            .findViewById<TextView>(R.id.makeName)
            .setText(StringDecoder.decode(""))
        findView(R.id.makePicture)!!
            .setBackground(
                applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
            )
        findView(R.id.makePicture)!!
            .findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_picture_logo)
        findView(R.id.makePicture)!!
            .findViewById<TextView>(R.id.makeName)
            .setText(StringDecoder.decode(""))
    }


    /**
     * 监听
     */
    override fun setBackListener() {
        // Each click passes this activity explicitly as the origin, so the open methods act on
        // this selector rather than on the lambda's receiver.
        findView(R.id.makeVideo)!!.setOnClickListener {
            openVideo(this@MakeSelectorActivity, it)
        }
        findView(R.id.makePicture)!!.setOnClickListener {
            openPicture(this@MakeSelectorActivity, it)
        }
        findView(R.id.makeCharge)!!.setOnClickListener {
            openChargeo(this@MakeSelectorActivity, it)
        }
        findView(R.id.makeWeChat)!!.setOnClickListener {
            openWeChat(this@MakeSelectorActivity, it)
        }
        findView(R.id.makeMagic)!!.setOnClickListener {
            openMagic(this@MakeSelectorActivity, it)
        }
        findView(R.id.makeLanding)!!.setOnClickListener {
            openLanding(this@MakeSelectorActivity, it)
        }
        (findView(R.id.makeClose) as ImageView).setOnClickListener {
            // The close control is cast to ImageView, so a differently typed view under makeClose
            // would throw ClassCastException when listeners are set.
            closeSelector(this@MakeSelectorActivity, it)
        }
    }



    override fun onStart() {
        // Android calls onStart each time the screen becomes visible again, so this event is also
        // sent when the user returns from a target activity.
        super.onStart()
        //埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }


    private fun openLanding(orgin: MakeSelectorActivity, view: View) {
        // Nothing is opened until permission is granted; the picker opens only from onGranted.
        PermissionHelper2.requestPermission(orgin, object : PermissionUtils.SimpleCallback {
            // Denial is ignored, so the user simply stays on the selector with no message.
            override fun onDenied() {
            }

            override fun onGranted() {
                // Landing picks an image; the callback later passes event.targetClass() to
                // onMediaSelected as the activity to start.
                NavigationRouter.selectImage(
                    StringDecoder.decode(""), orgin,
                    MakeLandingActivity::class.java,
                    orgin.NavigationCallback()
                )
            }
        })
    }


    /**
     * 微信
     */
    private fun openWeChat(orgin: MakeSelectorActivity, view: View) {
        PermissionHelper2.requestPermission(orgin, object : PermissionUtils.SimpleCallback {
            override fun onDenied() {
            }

            override fun onGranted() {
                // WeChat picks a video rather than an image, unlike landing.
                NavigationRouter.selectVideo(
                    StringDecoder.decode(""), orgin,
                    MakeWeChatActivity::class.java,
                    orgin.NavigationCallback()
                )
            }
        })
    }


    /**
     * 充电秀
     */
    private fun openChargeo(orgin: MakeSelectorActivity, view: View) {
        PermissionHelper2.requestPermission(orgin, object : PermissionUtils.SimpleCallback {
            override fun onDenied() {
            }

            override fun onGranted() {
                // Charge also uses the video picker, with MakeChargeoActivity as the target.
                NavigationRouter.selectVideo(
                    StringDecoder.decode(""), orgin,
                    MakeChargeoActivity::class.java,
                    orgin.NavigationCallback()
                )
            }
        })
    }


    /**
     * 图片
     */
    private fun openPicture(orgin: MakeSelectorActivity, view: View) {
        PermissionHelper2.requestPermission(orgin, object : PermissionUtils.SimpleCallback {
            override fun onDenied() {
            }

            override fun onGranted() {
                // Picture uses the image picker, with MakePictureActivity as the target.
                NavigationRouter.selectImage(
                    StringDecoder.decode(""), orgin,
                    MakePictureActivity::class.java,
                    orgin.NavigationCallback()
                )
            }
        })
    }


    /**
     * 视频
     */
    private fun openVideo(orgin: MakeSelectorActivity, view: View) {
        PermissionHelper2.requestPermission(orgin, object : PermissionUtils.SimpleCallback {
            override fun onDenied() {
            }

            override fun onGranted() {
                // Video uses the video picker, with MakeVideoActivity as the target.
                NavigationRouter.selectVideo(
                    StringDecoder.decode(""), orgin,
                    MakeVideoActivity::class.java,
                    orgin.NavigationCallback()
                )
            }
        })
    }


    /**
     * 魔法
     */
    private fun openMagic(orgin: MakeSelectorActivity, view: View) {
        PermissionHelper2.requestPermission(orgin, object : PermissionUtils.SimpleCallback {
            override fun onDenied() {
            }

            override fun onGranted() {
                // Magic uses the image picker, with MakeMagicActivity as the target.
                NavigationRouter.selectImage(
                    StringDecoder.decode(""), orgin,
                    MakeMagicActivity::class.java,
                    orgin.NavigationCallback()
                )
            }
        })
    }


    /**
     * Cancelling the picker does nothing, leaving the selector open.
     */
    override fun onCancel() {

    }


    /**
     * Types other than the image and video types are ignored. Each item in medias starts its own
     * activity, so picking three items stacks three screens; an empty list starts nothing.
     */
    override fun onMediaSelected(type: Int, clazz: Class<*>, medias: ArrayList<LocalMedia>) {
        if (type == MediaType2.imageType()) {
            for (i in medias) {
                // A fresh parameters object per item, so screens started in one loop never share
                // state.
                var wallpaper = MakeWallpaperParameters()
                wallpaper.id = i.id.toString()
                wallpaper.path = i.path
                // The name is generated instead of taken from the media, so two picks of the same
                // item get different names.
                wallpaper.name = createFileName(i.id, i.mimeType)
                wallpaper.size = i.size
                wallpaper.mimeType = i.mimeType
                val intent = Intent(this@MakeSelectorActivity, clazz)
                // The parameters travel as an intent extra under a key from StringDecoder; the
                // target activity must read it with the same key.
                intent.putExtra(StringDecoder.decode(""), wallpaper)
                startActivity(intent)
            }
        } else if (type == MediaType2.videoType()) {
            // The video branch builds exactly the same parameters as the image branch; only the
            // type check differs.
            for (i in medias) {
                var wallpaper = MakeWallpaperParameters()
                wallpaper.id = i.id.toString()
                wallpaper.path = i.path
                wallpaper.name = createFileName(i.id, i.mimeType)
                wallpaper.size = i.size
                wallpaper.mimeType = i.mimeType
                val intent = Intent(this@MakeSelectorActivity, clazz)
                intent.putExtra(StringDecoder.decode(""), wallpaper)
                startActivity(intent)
            }
        }
    }


    /**
     * Joins the media id and "_", the device id, a StringDecoder string, the current time in
     * milliseconds, another StringDecoder string and the extension. For id 42 and "image/jpeg" it
     * starts with "42_" and ends with "jpg".
     */
    private fun createFileName(id: Long, mimeType: String): String {
        // getExtensionFromMimeType returns null for an unknown MIME type, and StringBuffer.append
        // then writes the text "null" as the extension.
        var fileType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer().append("${id}_").append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode("")).append(System.currentTimeMillis())
            .append(StringDecoder.decode("")).append(fileType).toString()
    }


    /**
     * 关闭界面
     */
    private fun closeSelector(orgin: MakeSelectorActivity, view: View) {
        // finish() does not stop this method, so the tracking event below is still sent.
        orgin.finish()
        //埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
    }


    /**
     * 跳转回调
     */
    inner class NavigationCallback : Callback4<NavigationRouter.NavigationEvent> {

        /**
         * As an inner class it can call the activity's onMediaSelected directly, unpacking type,
         * target class and media list from the router event.
         */
        override fun call(event: NavigationRouter.NavigationEvent) {
            onMediaSelected(
                event.mediaType(), event.targetClass(),
                event.mediaList()
            )
        }

    }


    /**
     * 清空缓存
     */
    override fun clearViewCache() {
        // After clearing, the next findView for each id calls findViewById again.
        viewMap.clear()
    }


    /**
     * 实现控件查找
     */
    fun findView(resId: Int): View? {
        // A hit skips findViewById entirely.
        val cachedview = viewMap[resId]
        if (null != cachedview) {
            return cachedview
        } else {
            // A missing view returns null and is not cached, so it is looked up again on every
            // later call.
            val view = findViewById<View>(resId) ?: return null
            viewMap[resId] = view
            return view
        }
    }
}
