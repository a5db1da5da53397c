/*
 * Joins TypeSystemCommonContext and TypeSystemContext2 into one interface, adding no members.
 */
package unnamed

interface TypeCheckerContext : TypeSystemCommonContext, TypeSystemContext2 {
}
