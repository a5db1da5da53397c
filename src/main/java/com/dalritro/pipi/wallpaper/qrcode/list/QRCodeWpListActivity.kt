/*
 * Shows a two-column grid of QR-code wallpapers loaded page by page from the server, and opens a
 * detail screen when a cover is tapped. initList sets up the grid, item binding and clicks, then
 * installs a refresh handler that posts the current page index and appends the results. The shared
 * hasMore flag is written by that handler and read by a scroll listener that reports an event when
 * scrolling stops on the last item.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean

import unnamed.DensityUtil
import unnamed.ImageLoader
import unnamed.RequestParams
import unnamed.StatisticsHelper
import unnamed.StringDecryptor

class QRCodeWpListActivity : BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {
    //============================common===================================
    // 最后一次请求返回不足 pageSize 条时为 true
    private var hasMore = false
    companion object {
        /**
         * Sent with every request and compared with each response size to decide whether another
         * page follows.
         */
        private const val pageSize = 20
        fun start(context: Context) {
            context.startActivity(Intent(context,QRCodeWpListActivity::class.java))
        }
    }

    override fun onViewReady() {
        binding.refreshLayout.玩转想想想畅畅玩()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        reportEvent("", StringDecryptor.decrypt(""))
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        initList()
    }



    override fun onBackPressed() {
        super.onBackPressed()
        reportEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
    }
    /**
     * Every statistics call goes through here; video_id defaults to empty and becomes objectId, so
     * only the cover tap passes a real item id.
     */
    private fun reportEvent(id: String, type: String,video_id:String = ""){
        StatisticsHelper.report(
            StringDecryptor.decrypt(""),
            StatisticsHelper.buildParams(
                StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                id,
                type,
                objectId = video_id
            )
        )
    }
    //============================list===================================
    private fun initList() {
        val rvList=binding.recyclerView

        // grid(2) installs the HoverGridLayoutManager that the scroll listener later casts back
        // to; 8dp dividers go in both orientations.
        rvList.grid(2).divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(DensityUtil.dp2px(8,this@QRCodeWpListActivity))
        }.divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(DensityUtil.dp2px(8,this@QRCodeWpListActivity))
        }.setup {
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)


            onClick(R.id.iv_cover){
                val item=getModel<QRCodeWpBean>()
                reportEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                    item.id.toString()
                )
                QRCodeWpDetailActivity.start(
                    context,
                    item)
            }
            onBind{
                val item=getModel<QRCodeWpBean>()
                val itemBinding=getBinding<ItemActivityQrcodeWpListBinding>()
                // The preview URL is trimmed first so surrounding whitespace does not break
                // loading; corners are rounded by 8dp.
                ImageLoader.loadRounded(
                    itemBinding.ivCover,
                    item.previewImage.trim(),
                    DensityUtil.dp2px(8,context)
                )
                itemBinding.tvName.text=item.wallpaperName
            }
        }

        //=================加载更多========================
        binding.refreshLayout.onRefresh {
            // scope ties the request to the activity lifecycle; the body carries
            // refreshLayout.index as the page, pageSize and a fixed 11.
            scope {
                //发送请求
                val result=Post<List<QRCodeWpBean>>(StringDecryptor.decrypt("")) {
                    玩想玩想玩玩玩(
                        RequestParams(
                            StringDecryptor.decrypt("") to StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("") to binding.refreshLayout.index,
                            StringDecryptor.decrypt("") to pageSize,
                            StringDecryptor.decrypt("") to 11
                        )
                    )
                }.await()
                //更新数据
                addData(result){
                    // The lambda's return tells addData whether another page exists: with pageSize
                    // 20, a reply of 13 sets hasMore true and returns false, ending loading; 20
                    // items set hasMore false and return true.
                    hasMore = result.size < pageSize
                    result.size >= pageSize
                }
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only idle states count, so a fling reports once when it settles, not on every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportEvent("", StringDecryptor.decrypt(""))

                    // 获取 GridLayoutManager 实例
                    val gridLayoutManager = binding.recyclerView.layoutManager as HoverGridLayoutManager
                    // 获取最后一个完全可见的 item 的位置
                    val lastVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    // With an empty list findLastCompletelyVisibleItemPosition gives NO_POSITION
                    // (-1), which equals 0 - 1, so the bottom check also passes when nothing is
                    // shown.
                    val itemCount = gridLayoutManager.itemCount
                    // 如果最后一个完全可见的 item 的位置等于总 item 数量减去 1，说明已经加载至底部
                    if (lastVisibleItemPosition == itemCount - 1) {
                        // Fires only after a short final page has arrived, meaning the user is at
                        // the real end of the data.
                        if (hasMore) {
                            reportEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        }
                    }

                }
            }
        })
    }
}
