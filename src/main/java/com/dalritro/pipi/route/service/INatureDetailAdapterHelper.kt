/*
 * ARouter service contract for obtaining a BaseDetailAdapter through getDynamicAdapter, given the
 * host activity, an optional tag and a WallPaperVideoManager.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.WallPaperVideoManager

interface INatureDetailAdapterHelper : IProvider {
    fun getDynamicAdapter (activity: AppCompatActivity, tag: String?, videoManager: WallPaperVideoManager): BaseDetailAdapter
}
