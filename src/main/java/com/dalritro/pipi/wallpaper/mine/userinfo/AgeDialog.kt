/*
 * Shows a bottom popup with a two-column grid of age options and lets the user pick one. On
 * confirm it sends the pick through EventTracker2, passing this dialog as the JSON callback. Item
 * clicks update selectedIndex, the adapter highlight and selectedValue together. onSuccess and
 * onFailure report to the listener and dismiss. The submitted flag lets onDismiss tell a confirmed
 * close from any other, and only the other kind shows its toast.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_age.view.*
import org.json.JSONObject
import unnamed.AgeCallback
import unnamed.ApiCallbacks
import unnamed.EventTracker2
import unnamed.StringDecoder
import java.util.ArrayList

class AgeDialog(
    var mContext: Context, var data: ArrayList<String>, var listener: AgeCallback?
) : BaseBottomPopupView(mContext), ApiCallbacks.JsonCallback {

    private var selectedIndex = 0
    private var selectedValue: String? = null
    /**
     * Set before the request goes out, so the dismiss right after confirm already counts as
     * submitted while the response is still pending.
     */
    private var submitted = false

    private val adapter = AgeAdapter()

    override fun getImplLayoutId() = R.layout.dialog_age

    private fun submitAge() {
        submitted = true
        val body = JSONObject().apply { put(StringDecoder.decode(""), selectedValue) }
        EventTracker2().trackEvent40(body, this)
    }

    override fun onCreate() {
        super.onCreate()
        ageRecyclerView.layoutManager = GridLayoutManager(getContext(), 2)
        adapter.setNewData(data)
        ageRecyclerView.adapter = adapter

        close.setOnClickListener { listener?.onResult(null); dismiss() }

        // Dismisses at once without waiting; the listener hears the outcome later through
        // onSuccess or onFailure.
        confirm.setOnClickListener { submitAge(); dismiss() }

        adapter.setOnItemClickListener { a, _, position ->
            selectedIndex = position
            adapter.selectItem(position)
            selectedValue = a.data[position] as String
        }
        // Preselects the first entry, so confirming without a tap sends data[0]; this read at
        // index 0 needs a non-empty list.
        selectedValue = adapter.data[selectedIndex]
    }

    override fun onSuccess(json: JSONObject?) {
        listener?.onResult(selectedValue)
        Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {
        listener?.onResult(null)
        Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!submitted) {
            Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
}
