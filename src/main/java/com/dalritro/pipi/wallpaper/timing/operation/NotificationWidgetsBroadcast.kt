/*
 * Routes a notification widget tap to the matching sc3 opener by comparing an integer id extra
 * against the OperationType ids, logging in each branch before opening.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.n32
import unnamed.sc3

class NotificationWidgetsBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as -1, and an id that matches none of the four branches does
        // nothing.
        val id = intent.getIntExtra(n32.想想想想畅转转玩玩转(""), -1)
        if (id == OperationType.brandNewWallpapers.id) {
            Tag.log(n32.想想想想畅转转玩玩转(""))
            sc3.openBrandNewWallpapers()
        } else if (id == OperationType.dailyRecommendation.id) {
            Tag.log(n32.想想想想畅转转玩玩转(""))
            sc3.openDailyRecommendation()
        } else if (id == OperationType.timeWidgets.id) {
            Tag.log(n32.想想想想畅转转玩玩转(""))
            sc3.openTimeWidgets()
        }else if (id == OperationType.iconTimeWidgets.id) {
            Tag.log(n32.想想想想畅转转玩玩转(""))
            sc3.openIconTimeWidgets()
        }
    }
}
