/*
 * Holds one grid cell's fixed position and radius, plus a hit flag and a label that can change.
 */
package unnamed

/**
 * 九宫格中的一个格子：序号、行列、中心点、半径、是否被划中、格子上的文字
 */
class LockCell(
    val index: Int,
    val col: Int,
    val row: Int,
    private val x: Float,
    private val y: Float,
    private val r: Float,
    var isHit: Boolean,
    var label: String
) {
    fun centerX(): Float = x

    fun centerY(): Float = y

    fun radius(): Float = r

    fun text(): String = label

    /** 点 (px, py) 落在格子内 */
    fun contains(px: Float, py: Float): Boolean {
        val dx = px - x
        val dy = py - y
        // Squared distances are compared, so no square root is taken; a point exactly r away
        // counts as inside.
        return dx * dx + dy * dy <= r * r
    }
}
