/*
 * Drives a home-screen card that shows a horizontal list of landing items loaded through
 * HomePresenter. start wires the click handlers, registers the card as the presenter's callback
 * and asks for the default landings. When the list arrives, onLandingsLoaded fills the adapter and
 * stores it in beanList. That object is shared with the click handlers: the "more" click and item
 * taps set its position and open the list or preview screen. A network error reveals a no-net
 * layout whose tap hides it and repeats the load.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

import java.util.ArrayList

class LandingHomeCard(
    private val context: Context,
    private val rootView: View,
) : LandingListener {
    private var presenter = HomePresenter()
    private var headAdapter = LandingHeadAdapter()
    /**
     * Holds the loaded list and a selected position; filled by onLandingsLoaded and read by both
     * click paths.
     */
    private var beanList = LandingBeanList()

    private fun initListeners() {
        rootView.findViewById<TextView>(R.id.moreLandingHome).setOnClickListener {
            // Ignores taps until a load has filled listData, so the list screen is never opened
            // before data exists.
            if (beanList.listData == null) return@setOnClickListener
            EventTracker.track(
                key = StringDecoder.decode(""), event = EventTracker.buildEvent(
                    page = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    ext1 = StringDecoder.decode(""),
                    ext2 = StringDecoder.decode("")
                )
            )
            // Resets the shared position to 0 before opening the list screen, clearing any index
            // left by an earlier item tap.
            beanList.position = 0
            context.startActivity(Intent(context, LandingActivity::class.java))
        }

        // No-net retry
        rootView.findViewById<View>(R.id.noNetLayout).setOnClickListener {
            // Hidden before retrying; if the retry fails again, showNetError makes it visible once
            // more.
            rootView.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
            attachAndLoad()
        }

        // Adapter item click
        headAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as LandingBean
            EventTracker.track(
                key = StringDecoder.decode(""), event = EventTracker.buildEvent(
                    page = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    ext1 = StringDecoder.decode(""),
                    ext2 = StringDecoder.decode(""),
                    ext4 = bean.id.toString()
                )
            )
            // Stores the tapped index in the shared beanList, so the preview screen receives both
            // the list and the starting item.
            beanList.position = position
            LandingPreviewActivity.start(context, beanList)
        }
    }

    fun getRootView(): View = rootView

    fun start() {
        initListeners()
        attachAndLoad()
    }

    // LandingListener
    override fun onLandingsLoaded(list: ArrayList<LandingBean>) {
        // The layout manager and adapter are assigned on each successful load, so a retry
        // reassigns them rather than relying on earlier setup.
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView)
            .layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView)
            .adapter = headAdapter
        headAdapter.setLandings(list)
        // Set after the adapter update; from here on the "more" click stops being ignored.
        beanList.listData = list
    }

    fun getContext(): Context = context

    /**
     * The state value is not inspected; any reported error only shows the no-net layout.
     */
    override fun showNetError(state: Int) {
        rootView.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }

    private fun attachAndLoad() {
        // The callback is set before every load, so results from the retry path also reach this
        // card.
        presenter.recommendCallback = this
        presenter.loadLandingDefault()
    }
}
