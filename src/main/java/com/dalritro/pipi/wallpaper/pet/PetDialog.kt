/*
 * Shows a full-screen overlay window of pet controls: a close button, a wallpaper shortcut that
 * opens MainActivity, a close-pet button, a voice checkbox and a drag progress bar. show()
 * attaches the inflated root view through the WindowManager and loads the current mute state and
 * DecorateManager progress into the controls. The bar's callback only updates the shared progress
 * field, and dismiss() writes that value back to DecorateManager and removes the view.
 * initialProgress, captured in refreshState, decides whether dismiss tracks a change event.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.PetManager
import unnamed.StringTable

/**
 * The context is used to inflate the layout, get the window service and start MainActivity.
 */
class PetDialog(var context: Context) {

    /**
     * Inflated with no parent, so the window's layoutParams, not a parent layout, size the view.
     */
    private val rootView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup
    private var progress = 50
    /**
     * Starts equal to progress, so a dismiss before any successful show counts as no change.
     */
    private var initialProgress = progress


    init {
        init()
    }


    /**
     * Tracks an event with the wallpaper name, or an empty string when it is null. Returns this so
     * a call can be chained onto the constructor.
     */
    fun show(bean: PetBean): PetDialog {
        EventTracker.track(
                StringTable.decode(""),
                EventTracker.buildParams(
                        StringTable.decode(""),
                        StringTable.decode(""),
                        actionType = StringTable.decode(""),
                        contentName = bean.wallpaperName ?: ""
                )
        )
        // Any exception from addView, such as the view already being attached, is swallowed and
        // refreshState is skipped, so the dialog simply does not appear.
        try {
            windowManager.addView(rootView, layoutParams)
            refreshState()
        } catch (ignored: Exception) {

        }
        return this
    }

    fun dismiss() {
        // Only report when the user actually changed the progress
        if (initialProgress != progress) {
            EventTracker.track(
                    StringTable.decode(""),
                    EventTracker.buildParams(
                            StringTable.decode(""),
                            StringTable.decode(""),
                            StringTable.decode(""),
                            StringTable.decode("")
                    )
            )
        }
        // The progress is saved on every dismiss, whether or not it changed.
        DecorateManager.setProgress(progress)
        windowManager.removeView(rootView)
    }

    private fun refreshState() {
        // The checkbox is checked when the wallpaper is not muted.
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = !WallPaperModuleHelper.isMute()
        initialProgress = DecorateManager.getProgress()
        progress = initialProgress
        // The bar takes a fraction here, so a stored 50 becomes 0.5f.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).setProgress(initialProgress / 100f)
    }

    private fun init() {
        bindListeners()
    }

    private fun bindListeners() {
        rootView.let {
            // Closing dismisses the overlay and then restarts the pets.
            it.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener { view ->
                EventTracker.track(
                        StringTable.decode(""),
                        EventTracker.buildParams(
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode("")

                        )
                )
                dismiss()
                PetManager.startPets()
            }
            it.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener { view ->
                EventTracker.track(
                        StringTable.decode(""),
                        EventTracker.buildParams(
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode("")
                        )
                )
                dismiss()
                PetManager.startPets()
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                val intent = Intent(context, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // Unlike the other two buttons, this one does not restart the pets after dismissing.
            it.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener { view ->
                EventTracker.track(
                        StringTable.decode(""),
                        EventTracker.buildParams(
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode("")
                        )
                )
                dismiss()
            }
            it.findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { buttonView, isChecked ->
                EventTracker.track(
                        StringTable.decode(""),
                        EventTracker.buildParams(
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode(""),
                                StringTable.decode("")
                        )
                )
                // The mute flag is updated in every case, but the wallpaper voice is enabled or
                // disabled only when FullScreenAdManager.isAdAllowed() returns true.
                if (isChecked) {
                    WallPaperModuleHelper.setMute(false)
                    if (FullScreenAdManager.isAdAllowed()) {
                        WallPaperModuleHelper.enableWallpaperVoice(context)
                    }
                } else {
                    WallPaperModuleHelper.setMute(true)
                    if (FullScreenAdManager.isAdAllowed()) {
                        WallPaperModuleHelper.disableWallpaperVoice(context)
                    }
                }
            }
            it.findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
                override fun onProgressChanged(progress: Int) {
                    // Only the field changes here; DecorateManager is not updated until dismiss.
                    this@PetDialog.progress = progress
                }
            })
        }
    }

    /**
     * Lazy, so the window service is looked up on the first show rather than at construction.
     */
    private val windowManager by lazy { context.getSystemService(StringTable.decode("")) as WindowManager }
    private val layoutParams by lazy { createLayoutParams() }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is required for overlays from API 26 on, where TYPE_PHONE is
        // deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // NOT_FOCUSABLE keeps key input with the window behind, NOT_TOUCH_MODAL lets touches
        // outside the window pass through, and SHOW_WHEN_LOCKED with TURN_SCREEN_ON lets the
        // overlay appear over the lock screen.
        params.flags = (
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                        WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        params.format = PixelFormat.RGBA_8888 //设置图片格式，效果为背景透明
        params.alpha = 1.0f
        // The window covers the full screen size reported by ScreenUtils.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        // Top-start gravity with zero x and y offsets pins the window to the screen's top-left
        // corner.
        params.gravity = Gravity.START or Gravity.TOP
        //设置原点的位置
        params.x = 0
        params.y = 0
        return params
    }

}
