package app

/**
 * Resources spent or earned in a progression step, resource name to amount.
 */
data class Resources(val amounts: Map<String, Long>)
