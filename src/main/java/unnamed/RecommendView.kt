/*
 * Declares no members of its own; an implementer supplies exactly what Callback3 requires.
 */
package unnamed

interface RecommendView : Callback3
