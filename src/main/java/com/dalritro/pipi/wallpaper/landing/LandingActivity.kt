/*
 * Hosts the landing screen: when the view is initialised, it sets a decoded title and adds a
 * single LandingWallpaperFragment into landingContainer.
 */
package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_landing.*
import unnamed.StringTable

class LandingActivity : BaseActivity() {
    override fun initView() {
        tvTitle.text = StringTable.decode("")
        supportFragmentManager.beginTransaction()
            .add(R.id.landingContainer, LandingWallpaperFragment())
            .commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_landing
    }
}
