/*
 * Renders the creativity record widget. It inflates an offscreen layout and styles its background
 * and alpha from the stored CreativityConfig, falling back to the defaults for this code. It then
 * rasterizes that layout to a bitmap sized for the widget and puts the bitmap, plus three fixed
 * record images, into a RemoteViews. That RemoteViews is nested inside a container layout, and the
 * container is what AppWidgetManager receives. Each bindWidget call rebuilds everything, and no
 * state is kept between calls.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.ImageAlphaHelper
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetUpdateParams

class CreativityRecordAdapter(widgetId: Int, config: WidgetInfo) :
    BaseWidget(widgetId, config, false) {
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        update: WidgetUpdateParams,
        config: WidgetInfo
    ) {
        /*布局*/
        val mContentView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_creativity_record_22_1, null)

        // The fan base image is set on the offscreen view, so it is baked into the bitmap rather
        // than sent through RemoteViews.
        mContentView.findViewById<ImageView>(R.id.ivFanBase)
            ?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)


        /*样式配置获取*/
        val widgetConfig = config.fromConfig(CreativityConfig::class.java)
            ?: CreativityConfig.getDefaultConfig(config.code)

        // A default config is kept separately so the background fallback can use the default
        // resource even when a stored config exists.
        val dftConfig = CreativityConfig.getDefaultConfig(config.code)

        /*背景*/
        val ivBg = mContentView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
        BackgroundColorHelper.loadBackground(
            context,
            ivBg,
            widgetConfig.backgroundColor
        ) {
            // The trailing block sets the default config's background resource on ivBg instead of
            // the configured colour.
            ivBg.setImageResource(dftConfig.backgroundColor.resId)
        }

        /*透明度*/
        ImageAlphaHelper.applyAlpha(ivBg, widgetConfig.alpha)

        /*生成bitmap*/
        val mSize = WidgetHelper.getWidgetSizeFor(context, config)
        // Background and alpha are applied before this call, so they appear in the rasterized
        // bitmap.
        val mBitmap = WidgetHelper.viewToBitmap(mContentView, mSize[0], mSize[1])


        /*加载remoteViews*/
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1)

        // Only the bitmap goes into bg, while the record layers below are set as resources
        // directly on the RemoteViews.
        remoteViews.setImageViewBitmap(com.belveto.mmbz.R.id.bg, mBitmap)


        remoteViews.setImageViewResource(
            R.id.ivRecordBase,
            R.mipmap.img_widget_creativity_record1_22_2
        );
        remoteViews.setImageViewResource(
            R.id.ivRecord,
            R.mipmap.img_widget_creativity_record1_22_3
        );
        remoteViews.setImageViewResource(
            R.id.ivRecordLayer,
            R.mipmap.img_widget_creativity_record1_22_4
        );


        /*跳转相关*/
        remoteViews.setOnClickPendingIntent(com.belveto.mmbz.R.id.rootView, createPendingIntent(context, widgetId))

        /*最外层frameLayout包了一层容器*/
        val containerRemoteView =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // The container is cleared first so repeated updates do not stack copies of remoteViews
        // inside it.
        containerRemoteView.removeAllViews(R.id.flAnimationContainer)
        containerRemoteView.addView(
            R.id.flAnimationContainer,
            remoteViews
        )

        /*更新样式*/
        appWidgetManager.updateAppWidget(widgetId, containerRemoteView)

    }
}
