/*
 * String constants naming coroutine states, emitted as a JVM class named CoroutineStates.
 */
@file:JvmName("CoroutineStates")

package unnamed

const val STATE_CREATED = "CREATED"
const val STATE_SUSPENDED = "SUSPENDED"
const val STATE_RUNNING = "RUNNING"
