package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Desktop pets: the catalogue from the server, page by page, and the pets the user has put on the desktop.
 */
class MyPetPresenter {

    private var view: PetView? = null

    fun setView(view: PetView): MyPetPresenter {
        this.view = view
        return this
    }

    fun attachView(view: PetView) {
        this.view = view
    }

    /** The pets on the desktop now. */
    fun loadPets() {
        view?.showPets(ArrayList(PetManager.getPets().map { it.petBean }))
    }

    /** One page of the catalogue. */
    fun loadPets(page: Int, pageSize: Int) {
        val params = JSONObject().put(KEY_PAGE, page).put(KEY_PAGE_SIZE, pageSize)
        EventTracker2.postJson(PET_LIST_PATH, params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list: ArrayList<PetBean>? = GsonUtils.fromJson(
                    json?.optString(KEY_DATA), GsonUtils.getListType(PetBean::class.java)
                )
                view?.showPets(list ?: ArrayList())
            }

            override fun onFailure(json: JSONObject?) {
                view?.showNoNetwork(json?.optInt(KEY_CODE) ?: 0)
            }
        })
    }

    fun getPetList(page: Int, pageSize: Int) = loadPets(page, pageSize)

    companion object {
        const val PET_LIST_PATH = EventTracker2.PATH_PREFIX + "queryPetList"
        const val KEY_PAGE = "pageNo"
        const val KEY_PAGE_SIZE = "pageSize"
        const val KEY_DATA = "data"
        const val KEY_CODE = "code"

        /** A pet was added: the lists of pets refresh. */
        fun onPetAdded(bean: PetBean) {
            EventBus.getDefault().post(PetChangeEvent())
            EventBus.getDefault().postSticky(PetListEvent())
        }
    }
}
