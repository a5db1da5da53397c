/*
 * Pet choices for the island. Each pairs a widget code with a lottie animation file, its image
 * folder and a list icon.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import com.dalritro.pipi.wallpaper.R

/**
 * 灵动岛上的宠物：petId 为服务端小组件编码，动画为 assets 下的 lottie 文件，petIconId 为列表里的图标
 */
enum class IslandPetEnum(
    val petId: String,
    val lottieFileName: String,
    val lottieImageAssets: String,
    val petIconId: Int
) {
    /**
     * Null has no code or animation paths, only its icon.
     */
    Null("", "", "", R.drawable.island_pet_icon_null_w2),
    Cat("island_pet_cat", "island_pet/cat/data.json", "island_pet/cat/images", R.drawable.island_pet_icon_cat_w2),
    Dog("island_pet_dog", "island_pet/dog/data.json", "island_pet/dog/images", R.drawable.island_pet_icon_dog_w2),
    Rabbit("island_pet_rabbit", "island_pet/rabbit/data.json", "island_pet/rabbit/images", R.drawable.island_pet_icon_rabbit_w2);

    /** 小组件编码（与 petId 相同） */
    val widgetCode: String get() = petId
}
