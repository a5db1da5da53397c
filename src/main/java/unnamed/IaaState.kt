package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/** Whether the ad-funded (IAA) features are on: the server's ad switch. */
object IaaState {
    fun isEnabled(): Boolean = AdManager.canShowAd()
}
