package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told each state an ad goes through (AdManager2.showAd). */
interface AdStateListener {
    fun onStateChanged(ase: AdStateEnum)
}
