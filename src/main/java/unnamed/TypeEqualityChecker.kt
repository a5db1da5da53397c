/*
 * Checks two type markers for structural equality through a TypeSystemContext2 and keeps no state.
 * areEqualTypes returns early on identity and compares simple types directly. It compares flexible
 * types by both their lower and upper bounds. areEqualSimpleTypes checks arity, nullability,
 * abbreviation presence and constructors, then the arguments pair by pair. For each argument type
 * it calls areEqualTypes again, so nested generics are compared all the way down.
 */
package unnamed

object TypeEqualityChecker {
    fun equalTypes(
        context: TypeSystemContext2,
        a: SimpleTypeMarker,
        b: SimpleTypeMarker,
    ): Boolean {
        val x = areEqualTypes(context, a, b)
        return x
    }

    private fun areEqualSimpleTypes(
        context: TypeSystemContext2,
        a: KotlinTypeMarker2,
        b: KotlinTypeMarker2,
    ): Boolean {
        // The cheap checks run first. The abbreviation test only asks whether each side has one,
        // not whether the two abbreviations match.
        if (context.argumentCount(a) != context.argumentCount(b)) {
            return false
        }
        if (context.isMarkedNullable(a) != context.isMarkedNullable(b)) {
            return false
        }
        if ((context.getAbbreviatedType(a) == null) != (context.getAbbreviatedType(b) == null)) {
            return false
        }
        if (!context.areEqualTypeConstructors(
                context.typeConstructor(a),
                context.typeConstructor(b),
            )
        ) {
            return false
        }
        // When identicalArguments holds, the per-argument loop is skipped.
        if (context.identicalArguments(a, b)) {
            return true
        }
        val count = context.argumentCount(a)
        for (index in 0..<count) {
            val argA = context.getArgument(a, index)
            val argB = context.getArgument(b, index)
            // Star projections match only each other, and a pair of stars needs no type check.
            // Variance must match exactly: out String against in String gives false even though
            // the types are equal.
            if (context.isStarProjection(argA) != context.isStarProjection(argB)) {
                return false
            }
            if (context.isStarProjection(argA)) {
                continue
            }
            if (context.getVariance(argA) == context.getVariance(argB)) {
                if (!areEqualTypes(context, context.getType(argA), context.getType(argB))) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    private fun areEqualTypes(
        context: TypeSystemContext2,
        a: SimpleTypeMarker,
        b: SimpleTypeMarker,
    ): Boolean {
        if (a === b) {
            return true
        }

        val simpleA = context.asSimpleType(a)
        val simpleB = context.asSimpleType(b)
        // If only one side converts to a simple type, control falls through to the flexible
        // comparison below.
        if ((simpleA != null) && (simpleB != null)) {
            return this.areEqualSimpleTypes(context, simpleA, simpleB)
        }
        val flexibleA = context.asFlexibleType(a)
        val flexibleB = context.asFlexibleType(b)
        // Flexible types are equal only when both bounds match; if either side is not flexible,
        // the result is false.
        if ((flexibleA == null) || (flexibleB == null)) {
            return false
        }
        if (!this.areEqualSimpleTypes(
                context,
                context.lowerBound(flexibleA),
                context.lowerBound(flexibleB),
            )
        ) {
            return false
        }
        if ((!this.areEqualSimpleTypes(
                context,
                context.upperBound(flexibleA),
                context.upperBound(flexibleB),
            ))
        ) {
            return false
        }
        return true
    }
}
