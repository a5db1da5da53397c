/*
 * Fills a horizontal list of MagicBean items and sends clicks to other screens. Calling start()
 * first attaches the click handlers and then asks the presenter for the list, with this view
 * registered as its callback. When the presenter calls onMagicListLoaded, the list is wired to the
 * adapter. Each click reports an event through EventTracker before starting an activity.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.interact.MagicHeadAdapter

class MagicHomeView(val context: Context, val view: View) : MagicListListener {

    /**
     * Loads the list and reports the result back through MagicListListener.
     */
    private var presenter: HomePresenter = HomePresenter()

    /**
     * Built once and reused, so its item click handler survives repeated loads.
     */
    private var adapter: MagicHeadAdapter = MagicHeadAdapter()

    /**
     * 加载数据
     */
    private fun loadData() {
        // The callback must be registered before the request, or the loaded result would have
        // nowhere to go.
        presenter.setMagicCallbackAlt(this)
        presenter.requestMagicList(1)
    }

    private fun bindListeners() {
        // 跳转更多界面
        view.findViewById<TextView>(R.id.moreMagicHome).setOnClickListener {
            EventTracker.openAudio(
                StringDecoder.decode(""),
                EventTracker.createEventData(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val gotoMore = Intent(context, MagicActivity::class.java)
            context.startActivity(gotoMore)
        }
        // The clicked item is read from the adapter's data at position i. A null entry throws
        // NullPointerException before any event is reported or activity is started.
        adapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bean = baseQuickAdapter.data[i] as MagicBean?
                ?: throw NullPointerException(StringDecoder.decode(""))
            EventTracker.openAudio(
                StringDecoder.decode(""),
                EventTracker.createEventData(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    bean.id.toString()
                )
            )
            val gotoPreView = Intent(context, MagicPreviewActicity::class.java)
            // The whole bean goes to the preview screen as an intent extra.
            gotoPreView.putExtra(StringDecoder.decode(""), bean)
            context.startActivity(gotoPreView)
        }
    }

    fun start() {
        // Handlers are bound before loading, so they are in place before any data is shown.
        bindListeners()
        loadData()
    }

    override fun onMagicListLoaded(data: ArrayList<MagicBean>) {
        // The layout manager and adapter are set again on every load call.
        view.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).adapter = adapter
        adapter.转转玩想玩转想(data)
    }

    /**
     * Left empty, so a page selection causes no action here.
     */
    override fun onPageSelected(position: Int) {
    }

}
