package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringDecoder

/**
 * 桌面小部件配置界面
 *
 * 点击确认后把小部件ID作为结果返回给系统。
 *
 * @property editText 文本编辑框
 * @property binding 视图绑定对象
 * @property appWidgetId 当前配置的小部件ID
 * @property clickListener 按钮点击监听器
 */
class AppWidgetConfigureActivity : Activity() {
    private lateinit var editText: EditText
    private lateinit var binding: AppWidget1ConfigureBinding
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * 完成配置并返回结果
     */
    private val clickListener = View.OnClickListener { view ->
        val widgetText = editText.text.toString()

        val appWidgetManager = AppWidgetManager.getInstance(this)

        // Create a Bundle to pass the appWidgetId back to the widget.
        val resultValue = Intent()
        resultValue.putExtra(StringDecoder.decode(""), appWidgetId)

        // Set the result to OK and finish the activity.
        setResult(RESULT_OK, resultValue)
        finish()
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED. This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        binding = AppWidget1ConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        editText = binding.appwidgetText
        binding.addButton.setOnClickListener(clickListener)

        // The host names the widget being placed
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    }
}
