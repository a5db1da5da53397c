/*
 * Hosts one widget-picking fragment chosen from the intent and closes once the requested widget
 * has been added. handleIntent runs from initView and again from onNewIntent: it records the
 * target id, sets the title from the page tag, and swaps the old fragment for a
 * WidgetCategoryFragment or a MyWidgetFragment in a single transaction. EventBus registration in
 * initBeforeView and removal in onDestroy bracket the WidgetAddedEvent subscription. That
 * subscription starts another activity and finishes this one when the event's widget id equals
 * targetId.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.WidgetAddedEvent
import unnamed.StringDecoder
import unnamed.WidgetSizes

/**
 * 小组件选择页
 */
class AppWidgetSelectAct : BaseActivity() {
    /**
     * Holds the fragment currently in flContainer, so that a later intent can remove it before its
     * replacement is added.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * Stays -1 until an intent is read; handleIntent then overwrites it, using 0 when the extra is
     * missing.
     */
    private var targetId = -1

    override fun getLayoutId(): Int = R.layout.activity_app_widget_select

    override fun initView() {
        super.initView()
        
        // Without an intent no title or fragment is set up.
        handleIntent(intent ?: return)
    }

    override fun setBackListener() {
        super.setBackListener()
        // The close button records a tracking event before finishing the activity.
        findViewById<ImageView>(R.id.close).setOnClickListener{
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener{
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            GuideDialogHelper.showGuide(this)
        }
    }

    override fun initBeforeView() {
        super.initBeforeView()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetAddedEvent) {
        // With a single branch, events for any other widget id are ignored.
        when(event.widgetId) {
            targetId -> {
                val intent = Intent(StringDecoder.decode(""))
                // Starts the decoded action in a new task, then finishes this page.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory(StringDecoder.decode(""))
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent ?: return)
    }

    private fun handleIntent(intent: Intent) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )

        // A missing extra yields 0 rather than the initial -1, so 0 becomes both the id matched in
        // onMessageEvent and the selection passed to the fragment.
        targetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        val pageTag = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")

        // 设置title
        findViewById<TextView>(R.id.tvTitle).text = WidgetSizes.getAlias(pageTag)

        val transaction = supportFragmentManager.beginTransaction()
        // On the first call there is nothing to remove. On later calls the old fragment is removed
        // in the same transaction that adds the new one, so the container holds one fragment.
        if (currentFragment != null) {
            transaction.remove(currentFragment!!)
        }
        // Only one decoded tag selects the category fragment, which gets a fixed category code and
        // uses targetId as its selected position. Any other tag gets MyWidgetFragment, tagged with
        // pageTag and switched to its "my" mode.
        currentFragment = when (pageTag) {
            StringDecoder.decode("") -> {
                WidgetCategoryFragment().also {
                    it.categoryCode = StringDecoder.decode("")
                    it.superEnabled = true
                    it.selectedPosition = targetId
                }
            }
            else -> {
                MyWidgetFragment().apply {
                    setSourceTag(pageTag)
                    selectedIndex = targetId
                    switchToMyMode()
                }
            }
        }
        if (currentFragment != null) {
            transaction.add(R.id.flContainer, currentFragment!!)
        }
        // commit() schedules the transaction rather than running it immediately.
        transaction.commit()
    }

    companion object {
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("");
        /**
         * The extras written here are read back by handleIntent, so their keys must match the keys
         * it uses. FLAG_ACTIVITY_NEW_TASK lets callers without an activity context start this
         * page.
         */
        fun createIntent(context: Context, targetId: Int, pageTag: String): Intent {
            val intent = Intent(context, AppWidgetSelectAct::class.java)
            intent.putExtra(StringDecoder.decode(""), targetId)
            intent.putExtra(StringDecoder.decode(""), pageTag)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
