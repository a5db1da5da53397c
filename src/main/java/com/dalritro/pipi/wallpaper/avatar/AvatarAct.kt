/*
 * Hosts a single AvatarFragment: launch opens it from any Context, and initView adds the fragment
 * into the container of the layout given by getLayoutId.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import dev.utils.R

/**
 * description ：x头像形象界面
 */
class AvatarAct : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AvatarAct::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized

    override fun initView() {
        super.initView()
        // The container id comes from the imported dev.utils R, while the layout id comes from the
        // app's own R.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }
}
