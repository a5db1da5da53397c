package unnamed

import java.io.File

/**
 * Formats an error message for a failed action on a pair of paths.
 *
 *
 * The message contains the paths and the reason (if non-null) for the failure,
 * in the following format:
 * <pre>`source -> target: reason`</pre>
 *
 *
 *  `" -> target"` is omitted if `target` is null.
 *  `": reason"` is omitted if `reason` is null.
 *
 * @param source The source of the failed action
 * @param target The target of the failed action, or null if there is no target
 * @param reason The reason for failure, or null if the reason is unknown
 * @return The formatted message
 */
public fun formatMessage(
    source: File,
    target: File?,
    reason: String?
): String {
    return buildMessage(source, target, reason)
}

/**
 * Builds an error message for the given source, target and reason in the following format:
 *
 *
 * <pre>`source -> target: reason`</pre>
 *
 *
 *  `" -> target"` is omitted if `target` is null.
 *  `": reason"` is omitted if `reason` is null.
 *
 * @param source The source of the failed action
 * @param target The target of the failed action, or null if there is no target
 * @param reason The reason for failure, or null if the reason is unknown
 * @return The formatted message
 */
private fun buildMessage(
    source: File,
    target: File?,
    reason: String?
): String {
    val builder = StringBuilder(source.toString())
    if (target != null) {
        builder.append(" -> $target")
    }
    if (reason != null) {
        builder.append(": $reason")
    }
    return builder.toString()
}
