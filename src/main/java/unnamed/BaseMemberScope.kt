/*
 * Gives default MemberScope answers that find nothing. The lookups and the descriptor query return
 * empty lists, and two methods return null. The two name sets come from that descriptor query, so
 * they stay empty unless a subclass overrides it.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class BaseMemberScope : MemberScope {

    override fun 想想想想畅转转玩玩转(name: jo4, location: qh4): Collection<pd4> {
        return listOf()
    }

    override fun 玩畅畅想畅转畅畅想转(name: jo4, location: qh4): Collection<ld4> {
        return listOf()
    }

    override fun 畅转转想转畅想玩想畅(
        kindFilter: pr4,
        nameFilter: Function1<jo4, Boolean>
    ): Collection<jc4> {
        return listOf()
    }

    /**
     * Keeps only ld4 results and collects their names into a new mutable set, so duplicate names
     * collapse to one entry.
     */
    override fun 想畅畅畅转(): Set<jo4> = 畅转转想转畅想玩想畅(
        pr4.畅畅转想转玩想玩, kotlin.reflect.jvm.internal.impl.utils.想想想想畅转转玩玩转()
    ).filterIsInstance<ld4>().mapTo(mutableSetOf()) { it.name }

    override fun 转想玩畅想(): Set<jo4> = 畅转转想转畅想玩想畅(
        pr4.想想想想畅想, kotlin.reflect.jvm.internal.impl.utils.想想想想畅转转玩玩转()
    ).filterIsInstance<pd4>().mapTo(mutableSetOf()) { it.name }

    override fun 转畅转畅玩玩玩想畅(): Set<jo4>? {
        return null
    }

    override fun 想玩畅玩想想玩玩畅玩(name: jo4, location: qh4): ec4? {
        return null
    }
}
