/*
 * Models the type of one Long integer literal: it has no parameters, reports the supertypes it was
 * built with, delegates 畅转想转 to builtIns, and refinement returns itself.
 */
package unnamed

class IntegerLiteralType(
    private val value: Long,
    private val supertypes: ArrayList<dv4>,
    private val builtIns: bd4
) : uv4 {

    override fun getParameters(): List<vd4> = emptyList()

    override fun getSupertypes(): Collection<dv4> = supertypes

    override fun 想畅畅畅转(): Boolean = false

    override fun 玩畅畅想畅转畅畅想转() = null

    override fun toString() = "IntegerValueType($value)"

    override fun 畅转想转(): kb4 = builtIns.畅转想转()

    override fun 想想想想畅转转玩玩转(kotlinTypeRefiner: nw4): uv4 = this
}
