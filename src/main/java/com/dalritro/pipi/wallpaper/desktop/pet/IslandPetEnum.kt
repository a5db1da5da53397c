package com.dalritro.pipi.wallpaper.desktop.pet

/**
 * 灵动岛上的宠物：petId 为服务端小组件编码，动画为 assets 下的 lottie 文件
 */
enum class IslandPetEnum(val petId: String, val lottieFileName: String, val lottieImageAssets: String) {
    Null("", "", ""),
    Cat("island_pet_cat", "island_pet/cat/data.json", "island_pet/cat/images"),
    Dog("island_pet_dog", "island_pet/dog/data.json", "island_pet/dog/images"),
    Rabbit("island_pet_rabbit", "island_pet/rabbit/data.json", "island_pet/rabbit/images"),
}
