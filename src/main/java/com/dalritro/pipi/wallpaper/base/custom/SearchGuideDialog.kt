/*
 * Shows a bottom popup that invites the user to search. The close icon records an event and
 * dismisses the popup. The search button records an event, opens `SearchActivity` from the stored
 * context and then dismisses. Showing the popup records an event too. Views are looked up through
 * a per-id cache that stores hits only.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.EventTracker
import unnamed.StringDecoder

class SearchGuideDialog(
   var mContext: Context
) : BaseBottomPopupView(mContext) {

   override fun onCreate() {
      super.onCreate()
      (findCachedView<View>(R.id.imgClose) as ImageView).setOnClickListener {
         EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
               StringDecoder.decode(""), StringDecoder.decode(""),
               StringDecoder.decode(""), StringDecoder.decode("")))
         dismiss()
      }

      (findCachedView<View>(R.id.tvGoSearch) as TextView).setOnClickListener {
         EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
               StringDecoder.decode(""), StringDecoder.decode(""),
               StringDecoder.decode(""), StringDecoder.decode("")))
         // The activity is started before the dismiss, using the context the popup was created
         // with.
         mContext.startActivity(Intent(mContext, SearchActivity::class.java))
         dismiss()
      }
   }

   override fun onShow() {
      super.onShow()
      EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""),
            currentPage = StringDecoder.decode("")))
   }

   override fun getImplLayoutId(): Int {
      return R.layout.dialog_search_guide
   }


   override fun clearViewCache() {
      viewCache.clear()
   }
   @Suppress("UNCHECKED_CAST")
   override fun <T : View> findCachedView(id: Int): T? {
      // The cache fills on the first successful lookup, and misses are retried on each call.
      var view: View? = viewCache[id]
      if (view == null) {
         view = findViewById(id)
         if (view != null) {
            viewCache[id] = view
         }
      }
      // An unchecked cast, so a wrong `T` surfaces as a cast failure at the caller.
      return view as T?
   }
}
