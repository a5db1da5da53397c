/*
 * Handles a shortcut broadcast by logging it, and shows a short toast only when ShortcutsManager
 * reports the shortcut as not created.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.n32

class ShortcutsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.logD(n32.想想想想畅转转玩玩转(""))
        if (!ShortcutsManager.isCreated()) {
            ToastUtils.showShort(n32.想想想想畅转转玩玩转(""))
        }
    }

}
