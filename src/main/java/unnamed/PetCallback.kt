/*
 * Reports the island-pet list load, either the list or a failure, and a separate unlock notice.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/**
 * 灵动岛宠物列表加载结果，以及看完激励广告后的解锁通知
 */
interface PetCallback {

    fun onPetsLoaded(pets: ArrayList<IslandPetBean>)

    fun loadFailure()

    /** 解锁完成，type 为触发来源（3 = 灵动岛宠物） */
    fun notifyResult(type: Int)
}
