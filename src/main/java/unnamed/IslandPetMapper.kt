/*
 * Maps a widget code to the pet whose petId equals it, by a linear search over all pet values.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** 小组件编码 → 灵动岛宠物；不认识的编码为 [IslandPetEnum.Null] */
object IslandPetMapper {

    fun toPetEnum(code: String?): IslandPetEnum {
        // A null or empty code returns Null without searching; an unknown code also falls back to
        // Null.
        if (code.isNullOrEmpty()) return IslandPetEnum.Null
        return IslandPetEnum.values().firstOrNull { it.petId == code } ?: IslandPetEnum.Null
    }
}
