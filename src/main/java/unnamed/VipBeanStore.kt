package unnamed

import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

/** The new-user free VIP state the server last sent, kept until its "VIP granted" notice has shown it. */
object VipBeanStore {

    private var bean: NewPeopleVipBean? = null

    @Synchronized
    fun setBean(value: NewPeopleVipBean?) {
        bean = value
    }

    @Synchronized
    fun getBean(): NewPeopleVipBean? = bean

    @Synchronized
    fun clear() {
        bean = null
    }
}
