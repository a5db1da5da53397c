/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options and, once one is
 * tapped and permissions are granted, sends the user to pick media for a matching editor screen. A
 * tap goes from onItemClick through requestPermission to dispatchItemAction, which gives
 * NavigationRouter a target activity class and a NavigationCallback. When the router reports the
 * picked media, the callback calls launchMediaActivities, which wraps each item in
 * MakeWallpaperParameters, starts the target activity and closes the dialog. The dialog's activity
 * field is the context used for permissions, routing and every launch.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.brimelor.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Callback4
import unnamed.MediaType2
import unnamed.NavigationRouter
import unnamed.PermissionHelper2
import unnamed.StringDecoder

class MakeWallpaperDialog(
    var activity: Activity
) : BaseBottomPopupView(activity) {
    /**
     * Six fixed entries, so the three-column grid lays out as two full rows; each title is matched
     * again by dispatchItemAction to choose a destination.
     */
    var dataList = mutableListOf<Adapter.MakeItem>().apply {
        add(Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_dongtai))
        add(Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_qq))
        add(Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_jingtai))
        add(Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_gravity))
        add(Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_finger))
        add(Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_battery))
    }

    /**
     * Created lazily on first use in onCreate, so the list is filled before the RecyclerView
     * draws.
     */
    val adapter by lazy { Adapter().apply { setList(dataList) } }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
        findViewById<RecyclerView>(R.id.rcvList).also {
            it.layoutManager = GridLayoutManager(it.context, 3)
            it.adapter = adapter
            // The listener is set after the adapter is attached; the lambda's own adapter
            // parameter is passed on but not used to find the item.
            adapter.setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
        }
    }

    /**
     * Reads the tapped item from the dialog's own adapter, and any exception, such as an index
     * outside the data, is caught and ignored so the tap does nothing.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        try {
            val itemData = this.adapter.data[position]
            requestPermission(itemData)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Navigation only starts from onGranted; on denial the callback is empty and the dialog stays
     * open with no feedback.
     */
    private fun requestPermission(makeItem: Adapter.MakeItem) {
        PermissionHelper2.requestPermissions(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                dispatchItemAction(makeItem)
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * The first branch whose decoded string equals the title runs; if none match, nothing happens
     * and the dialog stays open.
     */
    private fun dispatchItemAction(makeItem: Adapter.MakeItem) {
        when (makeItem.title) {
            StringDecoder.decode("") -> NavigationRouter.pickVideo(
                StringDecoder.decode(""),
                activity,
                MakeChargeoActivity::class.java,
                NavigationCallback()
            )

            StringDecoder.decode("") -> NavigationRouter.pickVideo(
                StringDecoder.decode(""),
                activity,
                MakeVideoActivity::class.java,
                NavigationCallback()
            )

            StringDecoder.decode("") -> NavigationRouter.pickImage(
                StringDecoder.decode(""),
                activity,
                MakeMagicActivity::class.java,
                NavigationCallback()
            )

            StringDecoder.decode("") -> NavigationRouter.pickImage(
                StringDecoder.decode(""),
                activity,
                MakeLandingActivity::class.java,
                NavigationCallback()
            )

            StringDecoder.decode("") -> NavigationRouter.pickImage(
                StringDecoder.decode(""),
                activity,
                MakePictureActivity::class.java,
                NavigationCallback()
            )

            StringDecoder.decode("") -> NavigationRouter.pickVideo(
                StringDecoder.decode(""),
                activity,
                MakeWeChatActivity::class.java,
                NavigationCallback()
            )
        }
    }

    /**
     * The activity parameter shadows the dialog's field, so the Context used to build intents is
     * read explicitly from this.activity.
     */
    private fun launchMediaActivities(
        type: Int,
        activity: Class<*>,
        list: ArrayList<LocalMedia>
    ) {
        val context = this.activity
        // Both branches build the same parameters and launch once per media item, so a list of
        // three starts three activities; a type matching neither branch launches nothing but still
        // dismisses.
        if (type == MediaType2.videoType()) {
            list.forEach {
                val parameters = MakeWallpaperParameters().apply {
                    id = it.id.toString()
                    path = it.path
                    name = buildFileName(
                            it.id,
                            it.mimeType
                        )
                    size = it.size
                    mimeType = it.mimeType
                }
                // Each intent targets the class chosen earlier in dispatchItemAction and carries
                // the parameters under a single extra key.
                val intent = Intent(context, activity).apply {
                    this.putExtra(StringDecoder.decode(""), parameters)
                }
                context.startActivity(intent)
            }
        } else if (type == MediaType2.imageType()) {
            list.forEach {
                val parameters = MakeWallpaperParameters().apply {
                    id = it.id.toString()
                    path = it.path
                    name = buildFileName(
                            it.id,
                            it.mimeType
                        )
                    size = it.size
                    mimeType = it.mimeType
                }
                val intent = Intent(context, activity).apply {
                    this.putExtra(StringDecoder.decode(""), parameters)
                }
                context.startActivity(intent)
            }
        }
        // Runs after all launches, and also when no branch matched.
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Joins the media id, an underscore, the device id, the current time in milliseconds and the
     * file extension, with decoded pieces between them; for id 42 and mime type video/mp4 the
     * result starts with 42_ and ends with mp4.
     */
    private fun buildFileName(
        id: Long,
        mimeType: String
    ): String {
        val separator = "_"
        // getExtensionFromMimeType returns null for a type it does not know, and
        // StringBuffer.append then writes the text null.
        val extension =
            MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(mimeType)
        val name = StringBuffer()
            .append(id.toString() + separator)
            .append(DeviceInformation.deviceId)
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
        return name
    }

    /**
     * Starts with no data; rows come only from setList in the dialog's lazy initializer.
     */
    class Adapter : BaseQuickAdapter<Adapter.MakeItem, BaseViewHolder>(
        R.layout.item_make_wallpaper_dialog_list,
        null
    ) {

        data class MakeItem(
            var title: String,
            var iconResId: Int
        )

        override fun convert(
            holder: BaseViewHolder,
            item: MakeItem
        ) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon)
                .setImageResource(item.iconResId)
            holder.itemView.findViewById<TextView>(R.id.tvDes)
                .setText(item.title)
        }
    }

    /**
     * Declared inner so call can reach launchMediaActivities and the dialog's activity field; a
     * new instance is made for each navigation request.
     */
    inner class NavigationCallback : Callback4<NavigationRouter.NavigationEvent> {
        override fun call(event: NavigationRouter.NavigationEvent) {
            launchMediaActivities(
                event.type,
                event.targetClass,
                event.mediaList
            )
        }
    }
}
