/*
 * Builds a date picker dialog and wraps it in a TimePickerView. build stacks the optional inflated
 * layout above a platform DatePicker set to the chosen date, puts both in a plain Dialog, and
 * passes the inflated layout to the layout callback so that it can wire its buttons. returnData
 * reads the picker's day and calls the select callback with that day and the root view.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import java.util.Calendar
import java.util.Date

/**
 * Date picker dialog: the given layout (with its confirm button) above a [DatePicker].
 * [TimePickerView.returnData] hands the chosen date to the select callback.
 */
class TimePickerBuilder(private val context: Context, private val onSelect: (Date, View?) -> Unit) {
    private var layoutRes = 0
    private var onLayout: ((View) -> Unit)? = null
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var date: Calendar = Calendar.getInstance()
    private var cyclic = false
    private var centerLabel = false
    private var outsideCancelable = true
    private var dialog = true

    fun setLayoutRes(res: Int, customListener: (View) -> Unit) = apply {
        layoutRes = res
        onLayout = customListener
    }

    /** Which of year, month, day, hour, minute, second are picked. */
    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setDate(date: Calendar) = apply { this.date = date }
    fun isCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }
    fun isCenterLabel(center: Boolean) = apply { centerLabel = center }
    fun setOutSideCancelable(cancelable: Boolean) = apply { outsideCancelable = cancelable }
    fun isDialog(dialog: Boolean) = apply { this.dialog = dialog }

    fun build(): TimePickerView {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (layoutRes != 0) {
            // Inflated against root with attachToRoot false, so LinearLayout params apply; the
            // view is then added explicitly, above the picker.
            val custom = LayoutInflater.from(context).inflate(layoutRes, root, false)
            root.addView(custom)
            onLayout?.invoke(custom)
        }
        val picker = DatePicker(context).apply {
            // Calendar.MONTH is zero-based, as DatePicker.init expects, so a date in March passes
            // month 2.
            init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null)
            // When type[0] is false, the year column is hidden by looking up the platform's "year"
            // view id; if no such view is found, the ?. call leaves the picker unchanged.
            if (!type[0]) findViewById<View>(context.resources.getIdentifier("year", "id", "android"))?.visibility = View.GONE
        }
        root.addView(picker, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val pickerDialog = Dialog(context).apply {
            setContentView(root)
            // By default a touch outside the dialog cancels it, because outsideCancelable starts
            // as true.
            setCanceledOnTouchOutside(outsideCancelable)
        }
        return TimePickerView(root, picker, pickerDialog, onSelect)
    }
}

class TimePickerView(
    private val root: View,
    private val picker: DatePicker,
    private val dialog: Dialog,
    private val onSelect: (Date, View?) -> Unit
) {
    fun findViewById(id: Int): View = root.findViewById(id)

    fun getDialog(): Dialog = dialog

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    /** Hands the picked day to the select callback. */
    fun returnData() {
        val picked = Calendar.getInstance().apply {
            // clear() drops the current time of day, so picking day 5 of month 2 yields that day
            // at 00:00:00.000 in the default time zone.
            clear()
            set(picker.year, picker.month, picker.dayOfMonth)
        }
        onSelect(picked.time, root)
    }
}
