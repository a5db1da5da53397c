package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** A screen that shows desktop pets: the catalogue or the user's own. */
interface PetView {

    fun showPets(pets: ArrayList<PetBean>)

    /** The list could not be loaded. */
    fun showNoNetwork(errorCode: Int) {}

    /** The page became the selected one of its pager. */
    fun onPageSelected(position: Int) {}
}
