/*
 * Mutable holder for one OpenScene value, defaulting to COMMON.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

data class OpenSceneHolder(var scene: OpenScene = OpenScene.COMMON)
