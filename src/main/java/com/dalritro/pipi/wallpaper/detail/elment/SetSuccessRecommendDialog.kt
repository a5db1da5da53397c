/*
 * Shows a full-screen popup after something has been set, with recommendation tabs for the given
 * scene and bean. onCreate runs in a fixed order: setupContent sets up the voice switch and builds
 * the pager adapter and tab mediator, initListeners hooks up the controls, and loadTabs fetches
 * the tabs. When the fetch returns a list, addTabs fills tabNames and fragments in matching order,
 * gives the fragments to the adapter and only then attaches the mediator, so tab positions, names
 * and pages line up. An item click in any page dismisses the popup and forwards the click, and
 * showing or dismissing posts resume or pause events on EventBus.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.ItemClickCallback
import unnamed.PauseEvent
import unnamed.RecommendRepository
import unnamed.ResumeEvent
import unnamed.StringDecoder

//设置成功推荐弹窗
class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,
    var bean: BaseBean
) : BaseFullScreenPopupView(activity) {

    /**
     * Names of kept tabs, indexed by tab position; only addTabs fills this, alongside fragments,
     * so index i names the page at fragments[i].
     */
    private val tabNames: MutableList<String> = mutableListOf()
    /**
     * Pager pages, one per entry in tabNames.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabRepository = RecommendRepository()
    /**
     * Receives the clicked bean and source after the dialog has already dismissed itself; when
     * null, a click only dismisses.
     */
    var setSuccessRecommendClickCallback: ItemClickCallback? = null
    /**
     * Created in setupContent but attached only in addTabs, once the adapter has pages; it stays
     * null until setupContent runs.
     */
    private var mediator: TabLayoutMediator? = null

    /**
     * Created on first use in setupContent and backed by the host activity.
     */
    private val vpAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(activity)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_set_success_recommend

    private fun initListeners() {
        // The close button reports a tracking event before it dismisses the popup.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab has no position or custom view to restyle, so it is neither
                    // reported nor styled.
                    if (tab == null) {
                        return
                    }

                    //事件上报
                    reportTabSelected(tab)

                    // Restyles the custom view that configureTab set, giving the selected text
                    // color and showing the indicator image; tabs without a custom view are only
                    // reported.
                    val tabItem = tab.customView
                    if (tabItem != null) {
                        val tvTabItem = tabItem.findViewById<TextView>(R.id.tvTabItem)
                        if (tvTabItem != null) {
                            tvTabItem.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        }
                        val imgTabItem = tabItem.findViewById<ImageView>(R.id.imgTabItem)
                        imgTabItem.visibility = View.VISIBLE
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        val tabItem = tab.customView
                        if (tabItem != null) {
                            val tvTabItem = tabItem.findViewById<TextView>(R.id.tvTabItem)
                            if (tvTabItem != null) {
                                tvTabItem.setTextColor(Color.parseColor(StringDecoder.decode("")))
                            }
                            val imgTabItem = tabItem.findViewById<ImageView>(R.id.imgTabItem)
                            // INVISIBLE instead of GONE keeps the tab's size the same as selection
                            // moves between tabs.
                            imgTabItem.visibility = View.INVISIBLE
                        }
                    }
                }

                // Reselecting the current tab does nothing, so it is neither reported nor restyled
                // again.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

        //打开声音
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            // Redraws the switch first, then stores the choice for the scene. For
            // DYNAMIC_WALLPAPER the stored call-voice flag is the opposite of the switch, which
            // matches setupContent drawing the switch from !isCallVoiceEnabled(); scenes other
            // than the two listed only redraw.
            updateVoiceSwitch(true)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setCallVoiceEnabled(false)
                }
                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.enableAccessibilityFlag()
                }
                else -> {}
            }
        }

        //关闭声音
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            // Mirror of the open handler: the switch shows closed and each scene stores the
            // opposite choice.
            updateVoiceSwitch(false)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setCallVoiceEnabled(true)
                }
                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.disableAccessibilityFlag()
                }
                else -> {}
            }
        }

    }

    private fun loadTabs() {
        // A null result leaves the popup with no tabs, because addTabs, and so mediator.attach,
        // never runs.
        tabRepository.fetchTabs(getOptionType()) { list ->
            list?.let {
                addTabs(it)
            }
        }
    }

    /**
     * Maps the scene to the option type sent to fetchTabs; any scene not listed uses the fallback
     * value.
     */
    private fun getOptionType(): String {
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> {
                StringDecoder.decode("")
            }
        }
    }

    private fun reportTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        // Reading by position depends on tabNames having the same order as the adapter's pages,
        // which addTabs keeps.
        val tabName = tabNames.get(position)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                contentName = tabName
            )
        )
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Guards against the mediator asking for a position that has no name.
        if (position >= tabNames.size) {
            return
        }
        val name = tabNames.get(position)
        // Without a context the tab keeps its default view and gets no custom styling.
        if (context == null) {
            return
        }
        // Inflated without a parent; the tab takes ownership when customView is set below.
        val tabItem = LayoutInflater.from(context).inflate(R.layout.tab_item_set_success_recommend, null)
        if (tabItem != null) {
            val tvTabItem = tabItem.findViewById<TextView>(R.id.tvTabItem)
            tvTabItem?.text = name
        }
        tab.customView = tabItem
        // Gives the first tab the same selected text color and visible indicator that
        // onTabSelected applies.
        if (position == 0) {
            if (tabItem != null) {
                val tvTabItem = tabItem.findViewById<TextView>(R.id.tvTabItem)
                if (tvTabItem != null) {
                    tvTabItem.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            val imgTabItem = tabItem?.findViewById<ImageView>(R.id.imgTabItem)
            imgTabItem?.visibility = View.VISIBLE
        }
    }

    /**
     * Entries with an empty tabCode or tabName are skipped, and tabName and fragment are added
     * together. For example, three entries where the second has an empty name give two tabs at
     * positions 0 and 1, holding the first and third entries.
     */
    private fun addTabs(list: List<SetSuccessRecommendTabBean>) {
        list.forEach {
            if (!TextUtils.isEmpty(it.tabCode) && !TextUtils.isEmpty(it.tabName)) {
                tabNames.add(it.tabName!!)
                fragments.add(SetSuccessRecommendItemFragment().apply {
                    source = it.tabCode!!
                    selectedBean = this@SetSuccessRecommendDialog.bean
                    scene = this@SetSuccessRecommendDialog.setSuccessScene
                    // The click dismisses the popup first, then passes the bean and source to the
                    // outer callback.
                    listener = (object : ItemClickCallback {
                        override fun onItemClick(bean: BaseBean, source: String) {
                            dismiss()
                            setSuccessRecommendClickCallback?.onItemClick(bean, source)
                        }
                    })
                })
            }
        }
        // Hands over the whole accumulated list. Notifying before attach means the mediator
        // creates one tab per fragment when it attaches.
        vpAdapter.setFragments(fragments).notifyDataSetChanged()
        mediator?.attach()
    }

    /**
     * setupContent must run before loadTabs, since addTabs uses the adapter and the mediator that
     * setupContent creates.
     */
    override fun onCreate() {
        super.onCreate()
        setupContent()
        initListeners()
        loadTabs()
    }

    private fun setupContent() {
        // Only DYNAMIC_WALLPAPER and TEXT_LOCK show the voice switch, each with its own hint and
        // its current state; other scenes hide it with GONE.
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(!WallPaperModuleHelper.isCallVoiceEnabled())
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(TextLockManager.isAccessibilityEnabled())
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }

        // The adapter is set on the pager before the mediator is built around the same tab layout
        // and pager.
        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        mediator = TabLayoutMediator(
            findViewById(R.id.tabLayout), findViewById(R.id.viewPager)
        ) { tab, position -> configureTab(tab, position) }
    }

    /**
     * true draws the open option (img22, tv22, flOpenVoice) as selected and close as unselected;
     * false does the reverse, swapping icons, text colors and which frame gets the bordered
     * background.
     */
    private fun updateVoiceSwitch(setFLag: Boolean) {
        if (setFLag) {
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    override fun onShow() {
        super.onShow()
        // The resume event is posted only while DetailActivity.accessor.isEnabled is true.
        if (DetailActivity.accessor.isEnabled) {
            EventBus.getDefault().post(ResumeEvent())
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with onShow: the pause event is posted only under the same accessor condition.
        if (DetailActivity.accessor.isEnabled) {
            EventBus.getDefault().post(PauseEvent())
        }
    }
}
