package com.dalritro.pipi.wallpaper.main

import unnamed.PageSelectListener

/** Sets up the main page's tabs once the page is attached to it. */
class MainTabController {
    fun attach(listener: PageSelectListener) {
        listener.resumeCurrentFragment()
    }
}
