package com.dalritro.pipi.wallpaper.nature

/** The nature home's two-column wallpaper grid: the home list's adapter. */
typealias NatureWallPaperListC2Adapter = com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
