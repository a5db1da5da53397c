/*
 * Each call builds four dv4 values, each from a fresh 畅转想转.
 */
package unnamed

internal fun bd4.getCommonTypes(): Collection<dv4> =
    listOf(畅转想转().转畅玩想想(), 畅转想转().玩畅转畅(), 畅转想转().想想想想畅想(), 畅转想转().转畅玩畅转转畅玩())
