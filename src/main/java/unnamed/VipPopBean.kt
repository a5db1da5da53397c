package unnamed

import androidx.annotation.Keep

/** How many more times the open-VIP dialog may pop today ([date]) for a new ([firstDay]) or old user. */
@Keep
class VipPopBean(var count: Int = 0, var date: String = "", var firstDay: Boolean = false)
