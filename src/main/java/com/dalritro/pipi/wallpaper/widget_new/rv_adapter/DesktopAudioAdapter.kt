/*
 * Shows the desktop audio widget and plays the configured voice clip when it is tapped. bindWidget
 * chooses the 42 or 22 layouts by config code and lets DesktopAudioViewLogic style an offscreen
 * view. It then rasterizes that view and sets a click that broadcasts ACTION with this widget's id
 * to AppWidget22Provider. onReceive acts on intents carrying ACTION: it checks the id, reloads the
 * config, plays the voice's local path through a lazily created SoundPlayer and requests the
 * overlay. The played flag is shared between onReceive and the player listener, and it blocks new
 * taps until playback ends.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidget
import unnamed.DesktopAudioOverlay
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetUpdateParams

class DesktopAudioAdapter(widgetId: Int, config: WidgetInfo) :
    BaseWidget(widgetId, config, false) {

    private val viewLogic = DesktopAudioViewLogic()

    // Set while a clip is playing so further clicks are ignored until it ends
    private var played = false

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        update: WidgetUpdateParams,
        config: WidgetInfo
    ) {
        /*布局*/
        val mContentView = LayoutInflater.from(context)
            .inflate(if (this.config.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.view_widget_desktop_audio_42_1 else R.layout.view_widget_desktop_audio_22_1, null)

        /*样式配置获取*/
        val widgetConfig = this.config.fromConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.getDefaultConfig(this.config.code)

        val dftConfig = DesktopAudioConfig.getDefaultConfig(this.config.code)

        // All four calls change mContentView before it is rasterized, with widgetConfig supplying
        // values and dftConfig backing the background.
        viewLogic.updateContent(mContentView, widgetConfig)
        viewLogic.updateBackground(mContentView, context, widgetConfig, dftConfig)
        viewLogic.updateTextColor(mContentView, context, widgetConfig)
        viewLogic.updateAlpha(mContentView, context, widgetConfig)

        // This choice mirrors the inflate choice, so the 42 code gets the 42 templates and every
        // other code gets the 22 templates.
        val remoteViews = createRemoteViews(context, if (this.config.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22)
        val bitmap = WidgetHelper.viewToBitmap(mContentView, this.config)
        remoteViews.setImageViewBitmap(
            com.belveto.mmbz.R.id.bg,
            bitmap
        )
        // The widget id travels as an extra so onReceive can drop taps meant for other instances.
        val intent = Intent(context, AppWidget22Provider::class.java)
        intent.putExtra(StringDecoder.decode(""), widgetId)
        intent.action = ACTION
        // The request code widgetId + 1000 gives each widget its own PendingIntent (widget 7 uses
        // 1007), and FLAG_UPDATE_CURRENT makes a rebind replace that intent's extras.
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                widgetId + 1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        remoteViews.setOnClickPendingIntent(com.belveto.mmbz.R.id.rootView, pendingIntent)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * The player is created on the first tap only and reused by later taps on this adapter
     * instance.
     */
    private val audioPlayer by lazy { SoundPlayer() }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION) {
            // While a clip plays, further taps are ignored.
            if (played) return
            // A missing extra reads as -1 and is dropped like any other mismatched id.
            if (intent.getIntExtra(StringDecoder.decode(""), -1) != widgetId) return
            // The config is re-read at tap time so the voice currently saved is the one used.
            val widgetConfig = config.fromConfig(DesktopAudioConfig::class.java)
                ?: DesktopAudioConfig.getDefaultConfig(config.code)

            val selectedVoice = widgetConfig.desktopAudio.voice
            val locatePath = selectedVoice.localVoicePath
            // With an empty path nothing plays, no overlay is requested, and played stays false.
            if (locatePath.isNotEmpty()) {
                audioPlayer.playUri(context, locatePath, object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // 4 is ExoPlayer's Player.STATE_ENDED, and clearing played here lets the
                        // next tap play again.
                        if (playbackState == 4) {
                            played = false
                        }
                    }
                })
                DesktopAudioOverlay.requestOverlayAndShowSetting(context, widgetConfig.desktopAudio)
                // This is set after playUri returns, and the listener above clears it when
                // playback ends.
                played = true
            }
        }
    }

    companion object {
        /**
         * The same ACTION value tags the click intent in bindWidget and is matched in onReceive.
         */
        val ACTION = StringDecoder.decode("")
    }
}
